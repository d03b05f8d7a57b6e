/*
 * Image view that loads a URL through Glide with a GlideRoundRect transformation, while placeh
 * reads and writes the stored placeholder resource.
 */
package com.obviren.university.app.view

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import android.util.AttributeSet

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.obviren.university.app.R

class MyConrnersImageView : AppCompatImageView {
    private var placeholder: Int = R.mipmap.icon_default_shop_place

    var placeh: Int
        get() = placeholder
        set(placeh) {
            this.placeholder = placeh
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * round defaults to 13 and is passed with the view's context to GlideRoundRect, and Glide is
     * bound to this view's lifecycle with the result set into it.
     */
    fun setImageUrlConrners(round: Int = 13, uriString: String?, placeholder: Int = this.placeholder) {
        val options = RequestOptions()
                .skipMemoryCache(false)
                .transform(GlideRoundRect(context, round))
        Glide.with(this).load(uriString).apply(options).into(this)
    }
}

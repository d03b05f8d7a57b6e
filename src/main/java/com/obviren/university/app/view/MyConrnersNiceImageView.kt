/*
 * RoundedImageView subclass that loads a URL into itself through Glide using default request
 * options, with placeh exposing a stored placeholder resource that starts at the shop placeholder.
 */
package com.obviren.university.app.view

import android.content.Context
import android.util.AttributeSet

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.obviren.university.app.R
import com.obviren.university.app.view.round_img.RoundedImageView

class MyConrnersNiceImageView : RoundedImageView {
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
     * Loading is tied to this view through Glide.with(this), and the result replaces the view's
     * current drawable.
     */
    fun setImageUrlConrners(uriString: String?, placeholder: Int = this.placeholder) {
        val options = RequestOptions()
        Glide.with(this).load(uriString).apply(options).into(this)
    }
}

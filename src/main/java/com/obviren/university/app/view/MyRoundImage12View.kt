/*
 * Loads images from a string source into this view through Glide. The same placeholder drawable is
 * shown while loading and on failure, and the disk cache is skipped.
 */
package com.obviren.university.app.view

import android.content.Context
import android.util.AttributeSet
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.obviren.university.app.R

class MyRoundImage12View : RoundImage12View {
    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}
    /**
     * This is the default for setImageURI's placeholder argument. The default argument reads this
     * field on every call, so assigning it changes the loads that follow.
     */
    var placeh = R.mipmap.icon_default_shop_place
    fun setImageURI(uriString: String?, placeholder: Int = placeh) {
        val options = RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).error(placeholder).placeholder(placeholder)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
        Glide.with(this).load(uriString).apply(options).into(this)
    }
}

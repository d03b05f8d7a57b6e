/*
 * Loads images into this view via Glide from strings, resource ids or files. Each method builds
 * its RequestOptions and passes them to Glide.with(this).load(...).into(this). placeh is the
 * shared placeholder and error drawable. Default arguments read it when called, so setPlaceholder
 * affects only later loads. Images are shaped either by optionalCircleCrop or by a GlideRoundRect
 * transform.
 */
package com.obviren.university.app.view

import android.content.Context
import android.util.AttributeSet
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.obviren.university.app.R
import java.io.File

class MyRoundImageView : RoundImageView {
    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    fun setPlaceholder(placeholder: Int) {
        placeh = placeholder
    }

    /**
     * roundConrners is checked second, so when both flags are true the GlideRoundRect transform is
     * set after the circle crop.
     */
    fun setImageURI(uriString: String?, round: Boolean = false, roundConrners: Boolean = false, placeholder: Int = placeh) {
        var options: RequestOptions = RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).error(placeholder).placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
        if (round) {
            options = options.optionalCircleCrop()
        }
        if (roundConrners) {
            options = options.transform(GlideRoundRect(context))
        }

        Glide.with(this).load(uriString).apply(options).into(this)
    }

    /**
     * 加载资源图片
     * @param uriRes int
     */
    fun setImageURI(uriRes: Int) {
        Glide.with(this).load(uriRes).into(this)
    }

    /**
     * 加载本地图片文件
     * @param uriFile File
     */
    fun setImageFileURI(uriFile: File, round: Boolean = false, placeholder: Int = placeh) {
        var options: RequestOptions = RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).error(placeholder).placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
        if (round) {
            options = options.optionalCircleCrop()
        }

        Glide.with(this).load(uriFile).apply(options).into(this)
    }

    fun setImageURIRoundConrners(uriRes: Int, placeholder: Int) {
        val options: RequestOptions = RequestOptions().placeholder(placeholder)
                .transform(GlideRoundRect(context))
        Glide.with(this).load(uriRes).apply(options).into(this)
    }

    fun setImageURINoPlace(uriString: String) {
        Glide.with(this).load(uriString).into(this)
    }

    /**
     * There is no placeholder or error drawable here, only the GlideRoundRect transform built with
     * its one-argument constructor.
     */
    fun setImageURINoPlaceRound(uriString: String) {
        val options: RequestOptions = RequestOptions().transform(GlideRoundRect(context))
        Glide.with(this).load(uriString).apply(options).into(this)
    }

    /**
     * Because round comes before uriString, keeping the default radius of 13 requires a named
     * argument, such as setImageURLRoundConrners(uriString = url).
     */
    fun setImageURLRoundConrners(round: Int = 13, uriString: String?, placeholder: Int = placeh) {
        val options: RequestOptions = RequestOptions().error(placeholder).placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(GlideRoundRect(context, round))

        Glide.with(this).load(uriString).apply(options).into(this)

    }

    /**
     * Unlike setImageURLRoundConrners, disk caching is left at Glide's default here, and the value
     * passed to GlideRoundRect is fixed at 23.
     */
    fun setImageURLRoundConrners23(uriString: String?, placeholder: Int = placeh) {
        val options: RequestOptions = RequestOptions().error(placeholder).placeholder(placeholder)
                .transform(GlideRoundRect(context, 23))

        Glide.with(this).load(uriString).apply(options).into(this)

    }

    var placeh = R.mipmap.icon_default_shop_place
}

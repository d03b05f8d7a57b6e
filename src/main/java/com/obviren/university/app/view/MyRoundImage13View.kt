/*
 * Wraps Glide loads into this view for remote strings, resource ids, local files and bitmaps. Each
 * method builds its own RequestOptions and passes them to Glide.with(this).load(...).into(this).
 * The only shared state is placeh, which serves as both placeholder and error drawable. Default
 * arguments read it at call time, so setPlaceholder must run before the loads it should affect.
 * Images are shaped either by optionalCircleCrop or by a GlideRoundRect transform.
 */
package com.obviren.university.app.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.obviren.university.app.R
import java.io.File

class MyRoundImage13View : RoundImage13View {
    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    fun setPlaceholder(placeholder: Int) {
        placeh = placeholder
    }

    /**
     * round applies a circle crop. roundConrners is checked second, so when both are true its
     * GlideRoundRect transform is set after the crop.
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
     * This only disables disk caching. No rounding transform is applied here.
     */
    fun setImageBitmaoRoundConrners(bitmap: Bitmap) {
        val options: RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)

        Glide.with(this).load(bitmap).apply(options).into(this)
    }

    /**
     * placeholder is required here, and no error drawable or cache strategy is set.
     */
    fun setImageURIRoundConrners(uriRes: Int, placeholder: Int) {
        val options: RequestOptions = RequestOptions().placeholder(placeholder).transform(GlideRoundRect(context))
        Glide.with(this).load(uriRes).apply(options).into(this)
    }

    /**
     * No RequestOptions are applied, so Glide's default caching is used and no placeholder is
     * shown.
     */
    fun setImageURINoPlace(uriString: String) {
        Glide.with(this).load(uriString).into(this)
    }

    fun setImageURINoPlaceRound(uriString: String) {
        val options: RequestOptions = RequestOptions().transform(GlideRoundRect(context))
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

    /**
     * round comes first and has a default, so callers who want to keep 13 must pass uriString by
     * name, e.g. setImageURLRoundConrners(uriString = url).
     */
    fun setImageURLRoundConrners(round: Int = 13, uriString: String?, placeholder: Int = placeh) {
        val options: RequestOptions = RequestOptions().error(placeholder).placeholder(placeholder)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .transform(GlideRoundRect(context, round))

        Glide.with(this).load(uriString).apply(options).into(this)

    }

    fun setImageURLRoundConrners23(uriString: String?, placeholder: Int = placeh) {
        val options: RequestOptions = RequestOptions().error(placeholder).placeholder(placeholder)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .transform(GlideRoundRect(context, 23))

        Glide.with(this).load(uriString).apply(options).into(this)

    }

    /**
     * Read by the default placeholder arguments on each call and changed by setPlaceholder.
     */
    var placeh = R.mipmap.icon_default_shop_place
}

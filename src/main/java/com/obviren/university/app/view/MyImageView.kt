/*
 * Wraps Glide loading for an image view: each setter builds RequestOptions, applies them to a
 * bitmap, resource id, file or URL string, and loads the result into this view. A shared
 * placeholderRes is the default placeholder and error image for the setters that accept one. It is
 * read at call time, so an earlier setPlaceholderRes or setPlaceh call changes later loads. The
 * variants differ in disk caching, circle crop and corner rounding through the GlideRoundedCorners
 * and GlideCornersRect transformations.
 */
package com.obviren.university.app.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.obviren.university.app.R
import com.obviren.university.app.view.glide_img.GlideCornersRect
import com.obviren.university.app.view.glide_img.GlideRoundedCorners
import java.io.File

class MyImageView : AppCompatImageView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Placeholder and error image used when a caller passes none; setPlaceholderRes and setPlaceh
     * both write it.
     */
    private var placeholderRes = R.mipmap.icon_default_shop_place

    /**
     * 失败后图片
     */
    fun setPlaceholderRes(res: Int) {
        placeholderRes = res
    }

    fun getPlaceh() = placeholderRes

    fun setPlaceh(res: Int) {
        placeholderRes = res
    }


    /**
     * Bitmap 圆角
     */
    fun setImageBitmapConrners(bitmap: Bitmap) {
        // Placeholder and error both fall back to placeholderRes, and the rounding radius argument
        // is fixed at 15.
        Glide.with(this).load(bitmap).apply(RequestOptions().placeholder(placeholderRes).error
        (placeholderRes).diskCacheStrategy(DiskCacheStrategy.NONE).transform(GlideRoundedCorners(context, 15))).into(this)
    }

    /**
     * 自定义
     */
    fun setImageConrnersZDY(uriString: String, placeholderRes: Int, dp: Int) {
        // The placeholderRes parameter shadows the field, so the view's default is ignored here;
        // no error image is set and disk caching stays at Glide's default.
        Glide.with(this).load(uriString).apply(RequestOptions().placeholder(placeholderRes).transform(GlideCornersRect(context, dp))).into(this)
    }

    /**
     * 设置File url地址
     */
    fun setImageFileURI(uriFile: File, circleCrop: Boolean = false, placeholderRes: Int = this.placeholderRes) {
        var options = RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).placeholder(placeholderRes).error(placeholderRes)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
        // optionalCircleCrop applies only to resource types it can transform rather than failing
        // the load.
        if (circleCrop) options = options.optionalCircleCrop()
        Glide.with(this).load(uriFile).apply(options).into(this)
    }

    /**
     * 图片圆角
     */
    fun setImageResouceConrners(resId: Int) {
        Glide.with(this).load(resId).apply(RequestOptions().transform(GlideRoundedCorners(context, 15))).into(this)
    }

    /**
     * Default arguments are evaluated per call, so setImageURI(url) uses whatever placeholderRes
     * holds at that moment.
     */
    fun setImageURI(uri: String?, circleCrop: Boolean = false, roundCorners: Boolean = false, placeholderRes: Int = this.placeholderRes) {
        var options = RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).placeholder(placeholderRes).error(placeholderRes)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
        if (circleCrop) options = options.optionalCircleCrop()
        if (roundCorners) options = options.transform(GlideRoundedCorners(context))
        Glide.with(this).load(uri).apply(options).into(this)
    }

    /**
     * Plain RequestOptions keeps Glide's default disk caching, unlike the setters that pass
     * DiskCacheStrategy.NONE, and sets no placeholder.
     */
    fun setImageURIDisktrue(uri: String?) {
        val options = RequestOptions()
        Glide.with(this).load(uri).apply(options).into(this)
    }

    /**
     * Takes a resource id; with no options there is no placeholder or caching change.
     */
    fun setImageURI(i: Int) {
        Glide.with(this).load(i).into(this)
    }

    fun setImageURINoPlace(uriString: String) {
        Glide.with(this).load(uriString).into(this)
    }

    fun setImageURIRoundConrners(url: Int, defaultRes: Int) {
        Glide.with(this).load(url).apply(RequestOptions().placeholder(defaultRes).transform(GlideRoundedCorners(context))).into(this)
    }

    /**
     * Behaves like setImageURLRoundZD with dp left at 13.
     */
    fun setImageURLRoundConrners13(url: String?, placeholderRes: Int = this.placeholderRes) {
        Glide.with(this).load(url).apply(RequestOptions()
                .placeholder(placeholderRes).error
                (placeholderRes).diskCacheStrategy(DiskCacheStrategy.NONE).transform(GlideRoundedCorners(context, 13))).into(this)
    }

    /**
     * 自定义图片圆角
     */
    fun setImageURLRoundZD(url: String?, placeholderRes: Int = this.placeholderRes, dp: Int = 13) {
        Glide.with(this).load(url).apply(RequestOptions()
                .placeholder(placeholderRes).error
                (placeholderRes).diskCacheStrategy(DiskCacheStrategy.NONE).transform(GlideRoundedCorners(context, dp))).into(this)
    }

}

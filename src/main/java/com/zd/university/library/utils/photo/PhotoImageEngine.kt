/*
 * Serves PictureSelector's image requests with Glide. Each call first asks ContextValidator and
 * does nothing once the context's activity is finishing or destroyed. The constructor is private,
 * so every caller shares the one instance that createEngine builds lazily on first use.
 */
package com.zd.university.library.utils.photo

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine

/** PictureSelector's picture loading, through Glide. */
class PhotoImageEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        if (!ContextValidator.isValid(context)) return
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
        if (!ContextValidator.isValid(context)) return
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
    }

    /**
     * Album covers and grid cells are decoded at fixed 180 and 200 pixel squares and cropped to
     * fill them.
     */
    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
        if (!ContextValidator.isValid(context)) return
        Glide.with(context).load(url).override(180, 180).centerCrop().into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        if (!ContextValidator.isValid(context)) return
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView)
    }

    /**
     * Pausing and resuming act on the Glide request manager of this context only.
     */
    override fun pauseRequests(context: Context) {
        if (!ContextValidator.isValid(context)) return
        Glide.with(context).pauseRequests()
    }

    override fun resumeRequests(context: Context) {
        if (!ContextValidator.isValid(context)) return
        Glide.with(context).resumeRequests()
    }

    companion object {
        private val instance by lazy { PhotoImageEngine() }

        @JvmStatic
        fun createEngine(): PhotoImageEngine = instance
    }
}

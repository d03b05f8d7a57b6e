/*
 * Implements ImageLoader by passing each gallery image load to Glide with one shared set of
 * request options.
 */
package com.zd.university.library.scan

import android.app.Activity
import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.zd.university.library.photo.inter.ImageLoader
import com.zd.university.library.photo.widget.GalleryImageView

class GlideGalleyImageLoader : ImageLoader {
    /**
     * Built once and reused by every request: no animation, no transformation, and RGB_565
     * decoding, which uses two bytes per pixel instead of four.
     */
    private val mOptions = RequestOptions()
            .dontAnimate()
            .dontTransform()
            .format(DecodeFormat.PREFER_RGB_565)

    override fun displayImage(activity: Activity, context: Context, path: String, galleryImageView: GalleryImageView, width: Int, height: Int) {
        // Glide.with(context) ties this load to that context's lifecycle.
        Glide.with(context).load(path)
                .apply(mOptions)
                .into(galleryImageView)
    }
    override fun clearMemoryCache() {
    }

}

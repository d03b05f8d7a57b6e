/*
 * Loads gallery images with Glide for the photo library's ImageLoader interface, applying one
 * shared set of request options to every displayImage call.
 */
package com.obviren.university.app.app.tab.my.person_setting.personal_info

import android.app.Activity
import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.zd.university.library.photo.inter.ImageLoader
import com.zd.university.library.photo.widget.GalleryImageView
import com.obviren.university.app.R

class GlideImageLoader : ImageLoader {

    /**
     * Built once per loader and reused: center crop, no animation, RGB_565 decoding at two bytes
     * per pixel, and one placeholder shown while loading and on error.
     */
    private val mOptions: RequestOptions = RequestOptions().centerCrop().dontAnimate().format(DecodeFormat.PREFER_RGB_565)
            .placeholder(R.mipmap.icon_default_big_place)
            .error(R.mipmap.icon_default_big_place)


    override fun displayImage(activity: Activity, context: Context, path: String, galleryImageView: GalleryImageView, width: Int, height: Int) {
        // Glide ties the request to the lifecycle of the given context.
        Glide.with(context).load(path).apply(mOptions).into(galleryImageView)
    }

    override fun clearMemoryCache() {
    }
}

package com.zd.university.library.photo.inter

import android.app.Activity
import android.content.Context
import com.zd.university.library.photo.widget.GalleryImageView

/** Loads a gallery picture into its view; implemented with Glide by the app and the scanner. */
interface ImageLoader {
    fun displayImage(activity: Activity, context: Context, path: String, galleryImageView: GalleryImageView, width: Int, height: Int)

    fun clearMemoryCache()
}

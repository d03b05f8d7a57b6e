/*
 * Rounds the corners of the bitmap Glide passes in without cropping or scaling it, using
 * GlideRoundRect.roundCorners. The result keeps the input's own size and ignores outWidth and
 * outHeight. The pixel radius is dp times screen density, computed once.
 */
package com.obviren.university.app.view.glide_img

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.obviren.university.app.view.GlideRoundRect
import java.security.MessageDigest

/**
 * Glide transformation: rounds the corners by [dp] and keeps the whole picture (no crop).
 */
class GlideCornersRect(context: Context, dp: Int) : BitmapTransformation() {

    private val radius = context.resources.displayMetrics.density * dp

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        GlideRoundRect.roundCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Because the class name starts the key, these entries stay apart from other corner
        // transformations that have the same pixel radius.
        messageDigest.update("GlideCornersRect$radius".toByteArray())
    }

    override fun equals(other: Any?) = other is GlideCornersRect && other.radius == radius

    override fun hashCode() = ("GlideCornersRect$radius").hashCode()
}

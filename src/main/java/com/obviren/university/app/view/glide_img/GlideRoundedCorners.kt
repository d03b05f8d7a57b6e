/*
 * Centre-crops the decoded bitmap to Glide's requested size, then rounds its corners with
 * GlideRoundRect.roundCorners. These are the same steps as GlideRoundRect, but the default radius
 * is 5 dp instead of 4. The pixel radius is dp times screen density, computed once at
 * construction.
 */
package com.obviren.university.app.view.glide_img

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.obviren.university.app.view.GlideRoundRect
import java.security.MessageDigest

/**
 * Glide transformation for MyImageView: centre-crop, then corners rounded by [dp].
 */
class GlideRoundedCorners(context: Context, dp: Int = 5) : BitmapTransformation() {

    private val radius = context.resources.displayMetrics.density * dp

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        GlideRoundRect.roundCorners(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight), radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The class-name prefix keeps these cache entries apart from GlideRoundRect's, even at an
        // equal pixel radius.
        messageDigest.update("GlideRoundedCorners$radius".toByteArray())
    }

    override fun equals(other: Any?) = other is GlideRoundedCorners && other.radius == radius

    override fun hashCode() = ("GlideRoundedCorners$radius").hashCode()
}

/*
 * Produces a centre-cropped bitmap with rounded corners for Glide. transform first crops the
 * decoded bitmap to the requested size with TransformationUtils, then passes the crop to
 * roundCorners. roundCorners draws the crop through a BitmapShader into a pooled bitmap.
 * GlideCornersRect and GlideRoundedCorners call the same roundCorners. The pixel radius feeds the
 * disk cache key, equals and hashCode, so instances with equal pixel radius count as the same
 * transformation.
 */
package com.obviren.university.app.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Glide transformation: centre-crops the image to the target size and rounds its corners by [dp].
 */
class GlideRoundRect(context: Context, dp: Int = 4) : BitmapTransformation() {

    /**
     * The radius is in pixels, computed once from dp and screen density. For example, 4 dp at
     * density 2.75 gives 11 px.
     */
    private val radius = context.resources.displayMetrics.density * dp

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        return roundCorners(pool, cropped, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key text carries the pixel radius, so a bitmap cached for one radius is not reused
        // for another.
        messageDigest.update("GlideRoundRect$radius".toByteArray())
    }

    override fun equals(other: Any?) = other is GlideRoundRect && other.radius == radius

    /**
     * The hash is built from the same string that equals compares by radius, so equal instances
     * get equal hashes.
     */
    override fun hashCode() = ("GlideRoundRect$radius").hashCode()

    companion object {
        /** Draws [source] through a shader into a bitmap of the same size with corners of [radius] px. */
        fun roundCorners(pool: BitmapPool, source: Bitmap, radius: Float): Bitmap {
            // The result has the source's size, and ARGB_8888 gives it an alpha channel for the
            // transparent corners.
            val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            // The shader is as big as the source and drawn from the origin, so pixels map one to
            // one, and CLAMP only matters at the edges.
            paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            Canvas(result).drawRoundRect(RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), radius, radius, paint)
            return result
        }
    }
}

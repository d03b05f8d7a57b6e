package com.obviren.university.app.util

import android.content.Context

/**
 * The size an image is shown at: ratio of the screen width less a margin (dp) on each side, and
 * the height that keeps the image's own proportions (0 when its width is unknown).
 */
fun getScaledImageSize(context: Context, ratio: Float, margin: Int, imgW: Int, imgH: Int): ImagePixel {
    val metrics = context.resources.displayMetrics
    val w = ((metrics.widthPixels - 2 * margin * metrics.density) * ratio).toInt()
    val h = if (imgW > 0) (w.toLong() * imgH / imgW).toInt() else 0
    return ImagePixel(w, h)
}

fun getScaleSize(context: Context, ratio: Float, margin: Int, imgW: Int, imgH: Int) = getScaledImageSize(context, ratio, margin, imgW, imgH)

fun calculateImagePixel(context: Context, ratio: Float, margin: Int, imgW: Int, imgH: Int) = getScaledImageSize(context, ratio, margin, imgW, imgH)

fun computeImagePixel(context: Context, ratio: Float, margin: Int, imgW: Int, imgH: Int) = getScaledImageSize(context, ratio, margin, imgW, imgH)

fun getImagePixel(context: Context, ratio: Float, margin: Int, imgW: Int, imgH: Int) = getScaledImageSize(context, ratio, margin, imgW, imgH)

fun Context.imagePixelSize(ratio: Float, margin: Int, imgW: Int, imgH: Int) = getScaledImageSize(this, ratio, margin, imgW, imgH)

package com.zd.university.library

import android.content.res.Resources

/**
 * Scales the display density so that the design width in dp fills the screen width.
 */
object ScreenAdapter {
    var designWidth = 375

    fun adapt(resources: Resources) {
        val dm = resources.displayMetrics
        val density = dm.widthPixels / designWidth.toFloat()
        dm.scaledDensity = dm.scaledDensity / dm.density * density
        dm.density = density
        dm.densityDpi = (160 * density).toInt()
    }
}

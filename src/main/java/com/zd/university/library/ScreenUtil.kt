/*
 * Converts between dp, sp, px and physical units using display metrics cached by init, and
 * measures views outside a layout pass. init must run first: until then the densities are 0 and
 * displayMetrics is null, so convertUnit throws. getMeasuredWidth and getMeasuredHeight each run a
 * separate measure pass through measure.
 */
package com.zd.university.library

import android.app.Application
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

object ScreenUtil {
    /** Callers reach the object as ScreenUtil.instance too. */
    val instance: ScreenUtil get() = this

    private var scaledDensity = 0f
    private var density = 0f

    private var displayMetrics: DisplayMetrics? = null
    fun measureAsync(view: View, listener: OnGetSizeListener?) {
        view.post { listener?.onGetSize(view) }
    }

    interface OnGetSizeListener {
        fun onGetSize(view: View)
    }

    fun getMeasuredWidth(view: View): Int {
        return measure(view)[0]
    }

    fun getMeasuredHeight(view: View): Int {
        return measure(view)[1]
    }

    fun measure(view: View): IntArray {
        var p = view.layoutParams
        if (p == null) {
            p = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // With a parent spec of 0, a fixed width becomes EXACTLY that width, while MATCH_PARENT
        // and WRAP_CONTENT become UNSPECIFIED. Height is EXACTLY only when positive, so a height
        // of 0 is unspecified while a width of 0 is exactly 0.
        val width = ViewGroup.getChildMeasureSpec(0, 0, p.width)
        val height = p.height
        val childHeightSpec: Int
        if (height > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }
        view.measure(width, childHeightSpec)
        return intArrayOf(view.measuredWidth, view.measuredHeight)
    }

    /**
     * 初始化
     */
    fun init(application: Application) {
        density = application.resources.displayMetrics.density
        scaledDensity = application.resources.displayMetrics.scaledDensity
        displayMetrics = application.resources.displayMetrics
    }

    fun dpToPx(dp: Float): Int {
        // Adding 0.5 before truncating rounds positive values to nearest: 10 dp at density 2.75 is
        // 27.5 + 0.5, which gives 28 px.
        return (dp * density + 0.5f).toInt()
    }

    fun pxToDp(px: Float): Int {
        return (px / density + 0.5f).toInt()
    }

    fun pxToSp(px: Float): Int {
        return (px / scaledDensity + 0.5f).toInt()
    }

    fun spToPx(sp: Float): Int {
        return (sp * scaledDensity + 0.5f).toInt()
    }

    fun convertUnit(value: Float, unit: Int): Float {
        return when (unit) {
            // One inch is 25.4 mm or 72 pt, so 36 pt at an xdpi of 320 is 160 px; any unit not
            // listed returns 0.
            TypedValue.COMPLEX_UNIT_MM -> value * displayMetrics!!.xdpi * (1.0f / 25.4f)
            TypedValue.COMPLEX_UNIT_IN -> value * displayMetrics!!.xdpi
            TypedValue.COMPLEX_UNIT_PT -> value * displayMetrics!!.xdpi * (1.0f / 72)
            TypedValue.COMPLEX_UNIT_PX -> value
            TypedValue.COMPLEX_UNIT_DIP -> value * displayMetrics!!.density
            TypedValue.COMPLEX_UNIT_SP -> value * displayMetrics!!.scaledDensity
            else -> 0f
        }
    }
}

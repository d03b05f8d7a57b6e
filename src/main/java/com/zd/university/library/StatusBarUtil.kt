package com.zd.university.library

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.graphics.ColorUtils
import com.gyf.immersionbar.ImmersionBar

/**
 * Status bar colour of one page, on ImmersionBar; dark icons on a light colour.
 */
class StatusBarUtil(private val activity: Activity) {
    private var color = Color.WHITE

    fun setColor(color: Int) {
        this.color = color
    }

    fun setStatusBarColor(color: Int) {
        setColor(color)
        setup()
    }

    fun setup() {
        ImmersionBar.with(activity)
            .statusBarColorInt(color)
            .statusBarDarkFont(ColorUtils.calculateLuminance(color) > 0.5)
            .init()
    }

    fun apply() = setup()

    fun refresh() = setup()

    fun release() {}

    fun destroy() = release()

    companion object {
        private fun statusBarHeight(context: Context): Int {
            val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        }

        /** Gives a status-bar placeholder view the height of the status bar. */
        fun fitStatusBar(context: Context, view: View) {
            view.layoutParams = view.layoutParams.apply { height = statusBarHeight(context) }
        }

        /** Moves a title bar's content below the status bar. */
        fun setTitleBarPadding(context: Context, view: View) {
            view.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight(context), view.paddingRight, view.paddingBottom)
        }
    }
}

package com.obviren.university.app.app.tab.my.person_partner.popu_dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * A popup window set up step by step: context, content (a view or a layout id), animation and
 * whether it takes focus and closes on an outside touch; apply() builds the window.
 * showAtAnchorView places it by the anchor: vertGravity 0 centre, 1 above, 2 below, 3 top edges
 * aligned, 4 bottom edges aligned; horizGravity 0 centre, 1 left of, 2 right of, 3 left edges
 * aligned, 4 right edges aligned; x and y move it further.
 */
@Suppress("UNCHECKED_CAST")
open class PopupDialog<T : PopupDialog<T>> {
    private var context: Context? = null
    private var contentView: View? = null
    private var layoutId = 0
    private var animationStyle = 0
    private var focusAndOutsideEnable = true
    private var popupWindow: PopupWindow? = null

    fun setContext(context: Context): T {
        this.context = context
        return this as T
    }

    fun setContentView(view: View): T {
        contentView = view
        return this as T
    }

    fun setContentView(layoutId: Int): T {
        this.layoutId = layoutId
        return this as T
    }

    fun setAnimationStyle(style: Int): T {
        animationStyle = style
        return this as T
    }

    fun setFocusAndOutsideEnable(enable: Boolean): T {
        focusAndOutsideEnable = enable
        return this as T
    }

    fun apply(): T {
        val view = contentView ?: LayoutInflater.from(context).inflate(layoutId, null)
        contentView = view
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusAndOutsideEnable).apply {
            isOutsideTouchable = focusAndOutsideEnable
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (animationStyle != 0) animationStyle = this@PopupDialog.animationStyle
        }
        return this as T
    }

    fun getContentView(): View? = contentView

    fun showAtAnchorView(anchor: View, vertGravity: Int, horizGravity: Int, x: Int, y: Int) {
        val window = popupWindow ?: apply().popupWindow!!
        val view = window.contentView
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val w = view.measuredWidth
        val h = view.measuredHeight
        // showAsDropDown measures from the anchor's bottom-left corner
        var offX = x
        var offY = y
        when (vertGravity) {
            0 -> offY -= (anchor.height + h) / 2
            1 -> offY -= anchor.height + h
            3 -> offY -= anchor.height
            4 -> offY -= h
        }
        when (horizGravity) {
            0 -> offX += (anchor.width - w) / 2
            1 -> offX -= w
            2 -> offX += anchor.width
            4 -> offX += anchor.width - w
        }
        window.showAsDropDown(anchor, offX, offY)
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }
}

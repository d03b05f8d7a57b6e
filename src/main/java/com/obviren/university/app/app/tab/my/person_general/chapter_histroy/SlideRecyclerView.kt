/*
 * Scrolls one row's content sideways by up to the width of its last child. touchRow holds the row
 * under the current gesture, and openRow the row left open. onInterceptTouchEvent decides whether
 * a drag is a slide, onTouchEvent moves the row and settles it on release, and
 * onChildDetachedFromWindow resets rows as they leave the window.
 */
package com.obviren.university.app.app.tab.my.person_general.chapter_histroy

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * List whose rows slide left to show their last child (the delete label laid out past the row's
 * right edge). A row opens past half the label's width, otherwise it slides back; touching another
 * row, or scrolling the list, closes the open one.
 */
class SlideRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * At most one row is open, because any other down or any list scroll closes it first.
     */
    private var openRow: ViewGroup? = null
    private var touchRow: ViewGroup? = null
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var sliding = false

    /**
     * A row with fewer than two children has width 0 here and is never claimed for sliding.
     */
    private fun menuWidth(row: ViewGroup?): Int =
            if (row == null || row.childCount < 2) 0 else row.getChildAt(row.childCount - 1).width

    fun closeMenu() {
        openRow?.scrollTo(0, 0)
        openRow = null
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x; downY = e.y; lastX = e.x; sliding = false
                touchRow = findChildViewUnder(e.x, e.y) as? ViewGroup
                // A down on a different row, or on empty space, closes the open row. A down on the
                // open row leaves it open.
                if (openRow != null && openRow != touchRow) closeMenu()
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = Math.abs(e.x - downX)
                // Claimed only once the horizontal move passes the touch slop and is larger than
                // the vertical one. For example, with slop 8, dx 12 and dy 5 the row slides, but
                // dx 12 with dy 20 lets the list scroll.
                if (dx > touchSlop && dx > Math.abs(e.y - downY) && menuWidth(touchRow) > 0) {
                    sliding = true
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        val row = touchRow
        if (!sliding || row == null) {
            // A normal list drag with a row open closes that row before scrolling.
            if (e.action == MotionEvent.ACTION_MOVE && openRow != null) closeMenu()
            return super.onTouchEvent(e)
        }
        val width = menuWidth(row)
        when (e.action) {
            MotionEvent.ACTION_MOVE -> {
                // Moving the finger left makes lastX - e.x positive and raises scrollX, clamped to
                // 0..width. For example, width 200, scrollX 150 and an 80-pixel move left gives
                // 230, which is held at 200.
                val x = (row.scrollX + (lastX - e.x)).toInt().coerceIn(0, width)
                row.scrollTo(x, 0)
                lastX = e.x
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // With width 200, a release at 101 snaps the row open, and one at 100 snaps it
                // shut.
                if (row.scrollX > width / 2) {
                    row.scrollTo(width, 0)
                    openRow = row
                } else {
                    row.scrollTo(0, 0)
                    if (openRow == row) openRow = null
                }
                sliding = false
            }
        }
        return true
    }

    override fun onChildDetachedFromWindow(child: View) {
        super.onChildDetachedFromWindow(child)
        // A recycled row comes back closed.
        child.scrollTo(0, 0)
        // An open row that leaves the window is no longer tracked, so closeMenu cannot reach a row
        // that has been reused elsewhere.
        if (child == openRow) openRow = null
    }
}

package com.zd.university.library.view.bank.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a title bar with the group's letter above each item whose position is a key of [letters]
 * (position to letter). The map is read on every draw, so a caller may refill it in place.
 */
class LetterItemDecoration(context: Context?, private val letters: Map<Int, String>?) : RecyclerView.ItemDecoration() {

    private val density = (context?.resources ?: android.content.res.Resources.getSystem()).displayMetrics.density
    private var titleHeight = (30 * density).toInt()
    private var titleOffset = (15 * density).toInt()
    private var backgroundColorRes = 0
    private val backgroundPaint = Paint().apply { color = 0xFFF3F3F3.toInt() }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textSize = 14 * density
    }

    fun setTitleHeight(height: Int) {
        titleHeight = height
    }

    /** [colorRes] is a colour resource. */
    fun setTitleBackgroundColor(colorRes: Int) {
        backgroundColorRes = colorRes
    }

    /** Space left of the letter, in pixels. */
    fun setTitleOffset(offset: Int) {
        titleOffset = offset
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(0, if (letters?.containsKey(position) == true) titleHeight else 0, 0, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (backgroundColorRes != 0) backgroundPaint.color = parent.context.resources.getColor(backgroundColorRes)
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val letter = letters?.get(parent.getChildAdapterPosition(child)) ?: continue
            val bottom = (child.top - (child.layoutParams as RecyclerView.LayoutParams).topMargin).toFloat()
            val top = bottom - titleHeight
            c.drawRect(left, top, right, bottom, backgroundPaint)
            val baseline = top + (titleHeight - textPaint.descent() - textPaint.ascent()) / 2
            c.drawText(letter, left + titleOffset, baseline, textPaint)
        }
    }
}

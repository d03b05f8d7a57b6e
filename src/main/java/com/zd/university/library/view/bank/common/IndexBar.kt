/*
 * Draws the navigator letters in equal cells down the bar and maps a finger's height to one of
 * those cells. onDraw and onTouchEvent compute the cell size the same way, so the letter reported
 * is the one drawn under the finger. touchedIndex holds the last reported cell between touch
 * events, so a move only reports a new letter.
 */
package com.zd.university.library.view.bank.common

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A vertical bar of letters (the navigators), evenly spread over its height. Touching it tells the
 * listener which letter is under the finger: start, each change of letter, and end.
 */
class IndexBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnTouchingLetterChangedListener {
        fun onTouchingStart(s: String)
        fun onTouchingLetterChanged(s: String)
        fun onTouchingEnd(s: String)
    }

    private var navigators: List<String> = emptyList()
    private var listener: OnTouchingLetterChangedListener? = null
    private var touchedIndex = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textSize = 12 * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }

    fun setNavigators(navigators: List<String>) {
        this.navigators = navigators
        invalidate()
    }

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        if (navigators.isEmpty()) return
        // Each letter gets an equal share of the height inside the padding.
        val cell = (height - paddingTop - paddingBottom).toFloat() / navigators.size
        // The baseline centres the text in its cell because ascent is negative: for cell 40,
        // ascent -11 and descent 3, the offset is (40 - 3 + 11) / 2 = 24.
        navigators.forEachIndexed { i, letter ->
            val baseline = paddingTop + cell * i + (cell - paint.descent() - paint.ascent()) / 2
            canvas.drawText(letter, width / 2f, baseline, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (navigators.isEmpty()) return false
        val cell = (height - paddingTop - paddingBottom).toFloat() / navigators.size
        // coerceIn keeps a finger above or below the bar on the first or last letter: for a height
        // of 260, no padding and 26 letters, the cell is 10, so y 35 gives index 3.
        val index = ((event.y - paddingTop) / cell).toInt().coerceIn(0, navigators.size - 1)
        val letter = navigators[index]
        when (event.action) {
            // A press reports the start and then its first letter.
            MotionEvent.ACTION_DOWN -> {
                touchedIndex = index
                listener?.onTouchingStart(letter)
                listener?.onTouchingLetterChanged(letter)
            }
            MotionEvent.ACTION_MOVE -> if (index != touchedIndex) {
                touchedIndex = index
                listener?.onTouchingLetterChanged(letter)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchedIndex = -1
                listener?.onTouchingEnd(letter)
            }
        }
        // Returning true claims the gesture, so the moves and the release come here too.
        return true
    }
}

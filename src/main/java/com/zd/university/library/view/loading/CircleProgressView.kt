/*
 * Draws an arc whose length and start angle both follow progress, starting from the top of the
 * view. Up to 100 only the sweep grows; beyond that the start moves forward and the sweep shrinks
 * together, so the arc's tail catches up with its head.
 */
package com.zd.university.library.view.loading

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A spinning arc. progress 0..100 grows the arc to a full turn; 100..150 shrinks it from its start,
 * as the loading animators drive it through setProgress.
 */
class CircleProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 3 * resources.displayMetrics.density
        color = Color.parseColor("#FF7B3F")
    }
    private val oval = RectF()

    var progress = 0f
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        // The oval is inset by half the stroke so the stroke stays inside the view.
        val half = paint.strokeWidth / 2
        oval.set(half, half, width - half, height - half)
        // For 50 the arc starts at -90 and sweeps 180; for 125 it starts at 90 and sweeps 180; at
        // 150 the sweep is 0.
        val start = if (progress <= 100f) -90f else -90f + (progress - 100f) / 50f * 360f
        val sweep = if (progress <= 100f) progress * 3.6f else 360f - (progress - 100f) / 50f * 360f
        canvas.drawArc(oval, start, sweep, false, paint)
    }
}

/*
 * Setters store a value and call redraw, which invalidates the view so onDraw paints from the new
 * fields. onDraw works out one radius from the view size, then paints in a fixed order, each part
 * over the last: rings from outside in, spokes, data polygon, points, titles. Every vertex, spoke
 * end and title position comes from angle(i), so all parts line up on the same axes.
 */
package com.obviren.university.app.view.radar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * A radar chart: [count] axes from the centre (the first pointing up), [layerCount] rings of web
 * (circles or polygons), a title at the end of each axis, and the data polygon whose vertex on each
 * axis lies at its percent (0 to 1) of the radius. Each switch turns one part of the drawing on or
 * off; the chart is drawn at once (no animation is run).
 */
class XRadarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Fewer than 3 axes or less than 1 ring draws nothing.
     */
    private var count = 5
    private var layerCount = 4
    /**
     * An axis with no entry here is drawn at 0, the centre.
     */
    private var percents = DoubleArray(0)
    private var titles: Array<CharSequence> = emptyArray()
    /**
     * Index 0 is the innermost ring; a missing index falls back to singleColor.
     */
    private var layerColors: IntArray? = null
    private var singleColor = Color.TRANSPARENT
    private var dataColor = Color.BLUE
    private var lineColor = Color.GRAY
    private var cobwebColor = Color.GRAY
    private var borderColor = Color.GRAY
    private var titleColor = Color.BLACK
    private var pointColor = Color.BLUE
    /**
     * The halo colour and radius are for a circle drawn under each data point.
     */
    private var pointPoColor = Color.TRANSPARENT
    private var pointRadius = 10
    private var pointPoRadius = 15
    private var titleSize = 36
    private var circle = false
    private var enabledBorder = false
    private var enabledShowPoint = false
    private var enabledPolygon = true
    private var enabledShade = false
    private var enabledRadius = true
    private var enabledText = true
    private var enabledAnimation = false

    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 2f }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    fun setCount(count: Int) = redraw { this.count = count }
    fun setLayerCount(layerCount: Int) = redraw { this.layerCount = layerCount }
    fun setPercents(percents: DoubleArray) = redraw { this.percents = percents }
    fun setTitles(titles: Array<CharSequence>) = redraw { this.titles = titles }
    /** One colour per ring from the centre; null fills every ring with the single colour. */
    fun setColors(colors: IntArray?) = redraw { layerColors = colors }
    fun setSingleColor(color: Int) = redraw { singleColor = color }
    fun setDataColor(color: Int) = redraw { dataColor = color }
    fun setLineColor(color: Int) = redraw { lineColor = color }
    fun setCobwebColor(color: Int) = redraw { cobwebColor = color }
    fun setBorderColor(color: Int) = redraw { borderColor = color }
    fun setTitleColor(color: Int) = redraw { titleColor = color }
    fun setPointColor(color: Int) = redraw { pointColor = color }
    fun setPointPoColor(color: Int) = redraw { pointPoColor = color }
    fun setPointRadius(radius: Int) = redraw { pointRadius = radius }
    fun setPointPoRadius(radius: Int) = redraw { pointPoRadius = radius }
    fun setTitleSize(size: Int) = redraw { titleSize = size }
    fun setCircle(circle: Boolean) = redraw { this.circle = circle }
    fun setEnabledBorder(enabled: Boolean) = redraw { enabledBorder = enabled }
    fun setEnabledShowPoint(enabled: Boolean) = redraw { enabledShowPoint = enabled }
    fun setEnabledPolygon(enabled: Boolean) = redraw { enabledPolygon = enabled }
    /** With shade on, the rings alternate between their colour and none. */
    fun setEnabledShade(enabled: Boolean) = redraw { enabledShade = enabled }
    fun setEnabledRadius(enabled: Boolean) = redraw { enabledRadius = enabled }
    fun setEnabledText(enabled: Boolean) = redraw { enabledText = enabled }
    fun setEnabledAnimation(enabled: Boolean) = redraw { enabledAnimation = enabled }

    private inline fun redraw(change: () -> Unit) {
        // The change is applied before invalidate, so the next frame sees it.
        change()
        invalidate()
    }

    /**
     * Starts at minus 90 degrees, which is up on screen since y grows downward; with 5 axes, axis
     * 1 is at minus 18 degrees.
     */
    private fun angle(i: Int) = -Math.PI / 2 + 2 * Math.PI * i / count

    private fun ring(cx: Float, cy: Float, r: Float): Path = Path().apply {
        for (i in 0 until count) {
            val x = cx + r * cos(angle(i)).toFloat()
            val y = cy + r * sin(angle(i)).toFloat()
            // The first vertex starts the path and close joins the last back to it.
            if (i == 0) moveTo(x, y) else lineTo(x, y)
        }
        close()
    }

    override fun onDraw(canvas: Canvas) {
        if (count < 3 || layerCount < 1) return
        val cx = width / 2f
        val cy = height / 2f
        // Room is kept for titles and point halos. Example: a 600 by 400 view with titleSize 36
        // and pointPoRadius 15 gives 200 - 72 - 15 = 113.
        val radius = min(width, height) / 2f - (if (enabledText) titleSize * 2f else 0f) - pointPoRadius
        if (radius <= 0) return

        // rings, outermost first so that the inner ones draw over it
        for (layer in layerCount downTo 1) {
            // Ring radii are equal steps, e.g. layer 2 of 4 at half the radius.
            val r = radius * layer / layerCount
            val color = layerColors?.getOrNull(layer - 1) ?: singleColor
            // With shade on, even layers are cleared, so in the drawing the band between ring 2
            // and ring 1 shows what lies behind the view.
            fill.color = if (enabledShade && layer % 2 == 0) Color.TRANSPARENT else color
            // Only the outermost ring takes the border colour, and only with the border switch on.
            stroke.color = if (layer == layerCount && enabledBorder) borderColor else cobwebColor
            if (circle) {
                // Fill first, then stroke, so the outline stays visible over the fill.
                canvas.drawCircle(cx, cy, r, fill)
                canvas.drawCircle(cx, cy, r, stroke)
            } else {
                val path = ring(cx, cy, r)
                canvas.drawPath(path, fill)
                canvas.drawPath(path, stroke)
            }
        }
        if (enabledRadius) {
            stroke.color = lineColor
            for (i in 0 until count) {
                canvas.drawLine(cx, cy, cx + radius * cos(angle(i)).toFloat(), cy + radius * sin(angle(i)).toFloat(), stroke)
            }
        }

        val points = (0 until count).map { i ->
            val r = radius * (percents.getOrNull(i) ?: 0.0).coerceIn(0.0, 1.0).toFloat()
            Pair(cx + r * cos(angle(i)).toFloat(), cy + r * sin(angle(i)).toFloat())
        }
        if (enabledPolygon) {
            val path = Path()
            points.forEachIndexed { i, (x, y) -> if (i == 0) path.moveTo(x, y) else path.lineTo(x, y) }
            path.close()
            fill.color = dataColor
            // The data polygon is filled only, with no outline.
            canvas.drawPath(path, fill)
        }
        if (enabledShowPoint) {
            for ((x, y) in points) {
                // The halo is drawn first and the point over it, so a halo larger than the point
                // shows as a ring.
                fill.color = pointPoColor
                canvas.drawCircle(x, y, pointPoRadius.toFloat(), fill)
                fill.color = pointColor
                canvas.drawCircle(x, y, pointRadius.toFloat(), fill)
            }
        }
        if (enabledText) {
            text.color = titleColor
            text.textSize = titleSize.toFloat()
            // Titles sit beyond the outer ring by the halo radius plus one text size, inside the
            // room reserved in radius.
            val r = radius + pointPoRadius + titleSize
            // Axes with no title, and titles beyond the axis count, are skipped.
            for (i in 0 until min(count, titles.size)) {
                val x = cx + r * cos(angle(i)).toFloat()
                // Subtracting half of ascent plus descent centres the text vertically on the point
                // instead of resting it on the baseline.
                val y = cy + r * sin(angle(i)).toFloat() - (text.ascent() + text.descent()) / 2
                canvas.drawText(titles[i], 0, titles[i].length, x, y, text)
            }
        }
    }
}

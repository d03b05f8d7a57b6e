/*
 * Draws the count as a rounded pill on an overlay view that fills a frame it shares with its
 * target. Each setter stores its value in a field, calls invalidate and returns the view, so calls
 * can be chained and the next onDraw reads the latest state. In onDraw, badgeText decides the
 * text, the text size and padding decide the pill's size, and the offsets place it from the
 * frame's top-right corner. Dp and sp arguments are turned into pixels when they are set, using
 * the current display metrics.
 */
package com.obviren.university.app.util.badge

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A red count drawn over the top-right corner of another view (unread messages, items in the
 * shop). bindTarget puts the target and the badge in one frame where the target stood; a count of
 * 0 draws nothing, and without exact mode counts above 99 read "99+".
 */
class QBadgeView(context: Context?) : View(context) {

    private var number = 0
    private var exactMode = false
    /**
     * Sizes are held in pixels: the defaults are converted from dp when the view is built, and the
     * setters convert only when their isDp or isSp flag is true.
     */
    private var textSize = dp(10f)
    private var padding = dp(3f)
    private var offsetX = dp(1f)
    private var offsetY = dp(1f)
    /**
     * The ring is drawn only while strokeWidth is above 0, which it never is until stroke is
     * called.
     */
    private var strokeColor = 0
    private var strokeWidth = 0f
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textAlign = Paint.Align.CENTER }

    /**
     * First takes this badge out of any frame it was in. Then it puts a FrameLayout at the
     * target's index in its parent, with the target's own layout params, so the siblings keep
     * their order. Inside the frame the target keeps only its width and height. The badge is added
     * second and fills the frame, so it draws over the target. A target with no ViewGroup parent
     * is left as it is.
     */
    fun bindTarget(target: View): QBadgeView {
        (parent as? ViewGroup)?.removeView(this)
        val parent = target.parent as? ViewGroup ?: return this
        val index = parent.indexOfChild(target)
        val params = target.layoutParams
        parent.removeView(target)
        val frame = FrameLayout(context)
        frame.addView(target, FrameLayout.LayoutParams(params.width, params.height))
        frame.addView(this, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        parent.addView(frame, index, params)
        return this
    }

    fun setBadgeNumber(number: Int): QBadgeView {
        this.number = number
        // Setting VISIBLE shows the badge again if it was made GONE or INVISIBLE elsewhere.
        visibility = VISIBLE
        invalidate()
        return this
    }

    fun getBadgeNumber(): Int = number

    fun setExactMode(exact: Boolean): QBadgeView = apply { exactMode = exact; invalidate() }

    fun setShowShadow(show: Boolean): QBadgeView = this

    fun setGravityOffset(x: Float, y: Float, isDp: Boolean): QBadgeView = apply {
        offsetX = if (isDp) dp(x) else x
        offsetY = if (isDp) dp(y) else y
        invalidate()
    }

    fun setGravityOffset(x: Int, y: Int, isDp: Boolean): QBadgeView = setGravityOffset(x.toFloat(), y.toFloat(), isDp)

    fun setBadgePadding(padding: Float, isDp: Boolean): QBadgeView = apply { this.padding = if (isDp) dp(padding) else padding; invalidate() }

    fun setBadgeTextSize(size: Float, isSp: Boolean): QBadgeView = apply {
        textSize = if (isSp) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, resources.displayMetrics) else size
        invalidate()
    }

    fun setBadgeTextColor(color: Int): QBadgeView = apply { textPaint.color = color; invalidate() }

    fun setBadgeBackgroundColor(color: Int): QBadgeView = apply { backgroundPaint.color = color; invalidate() }

    fun stroke(color: Int, width: Float, isDp: Boolean): QBadgeView = apply {
        strokeColor = color
        strokeWidth = if (isDp) dp(width) else width
        invalidate()
    }

    /** Takes the badge away until a count is set again. */
    fun hide(animate: Boolean) {
        number = 0
        invalidate()
    }

    /**
     * Example: 150 gives "99+" without exact mode and "150" with it.
     */
    private fun badgeText(): String = when {
        number == 0 -> ""
        !exactMode && number > 99 -> "99+"
        else -> number.toString()
    }

    override fun onDraw(canvas: Canvas) {
        val text = badgeText()
        if (text.isEmpty()) return
        textPaint.textSize = textSize
        val textHeight = textPaint.descent() - textPaint.ascent()
        val height = textHeight + padding * 2
        // A pill is never narrower than it is tall. With a text height of 12px and padding of 3px
        // the height is 18. "5" measuring 6px needs 12, so the width stays 18 and the badge is a
        // circle. "99+" measuring 20px needs 26, so the badge is a 26×18 pill.
        val width = maxOf(height, textPaint.measureText(text) + padding * 2)
        // The right edge sits offsetX from the view's right edge, and the top sits offsetY below
        // its top.
        val rect = RectF(this.width - offsetX - width, offsetY, this.width - offsetX, offsetY + height)
        canvas.drawRoundRect(rect, height / 2, height / 2, backgroundPaint)
        if (strokeWidth > 0) {
            strokePaint.color = strokeColor
            strokePaint.strokeWidth = strokeWidth
            canvas.drawRoundRect(rect, height / 2, height / 2, strokePaint)
        }
        // ascent is negative, so subtracting half of (descent + ascent) moves the baseline down
        // enough to centre the glyphs vertically in the pill.
        canvas.drawText(text, rect.centerX(), rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
    }

    private fun dp(value: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}

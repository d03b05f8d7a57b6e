/*
 * Clips an image view's drawing to a rounded rectangle covering the whole view. Each onDraw
 * rebuilds the clip path from the current size and a density-scaled radius, then clips the canvas.
 * It lets the image view draw and restores the canvas. Subclasses only replace cornerDp.
 */
package com.obviren.university.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView whose drawing is clipped to a rectangle with corners of [cornerDp] dp.
 */
open class RoundImageView : AppCompatImageView {
    /**
     * A null context fails at the !! with a NullPointerException before the view is built.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    /**
     * This is read in onDraw, not in the constructor. So a subclass override, whose field is set
     * after this constructor runs, is already in place when drawing starts.
     */
    protected open val cornerDp = 5f

    private val clip = Path()
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        // For example, 5 dp at density 3 gives a radius of 15 px.
        val radius = cornerDp * resources.displayMetrics.density
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clip.reset()
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW)
        // Saving first and restoring to that count afterwards keeps the clip from reaching
        // anything drawn after this view's content.
        val save = canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}

/** RoundImageView with 12 dp corners. */
open class RoundImage12View : RoundImageView {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override val cornerDp = 12f
}

/** RoundImageView with 13 dp corners. */
open class RoundImage13View : RoundImageView {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override val cornerDp = 13f
}

package com.zd.university.library.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A frame whose content sits on a white rounded card with a soft shadow around it. Without padding
 * of its own, it keeps 4dp on each side for the shadow.
 */
class ShadowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val density = resources.displayMetrics.density
    private val card = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        setShadowLayer(4 * density, 0f, density, 0x33000000)
    }

    init {
        setWillNotDraw(false)
        // the shadow layer is drawn by the software pipeline only
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        if (paddingLeft == 0 && paddingTop == 0 && paddingRight == 0 && paddingBottom == 0) {
            val room = (4 * density).toInt()
            setPadding(room, room, room, room)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        card.set(paddingLeft.toFloat(), paddingTop.toFloat(), (width - paddingRight).toFloat(), (height - paddingBottom).toFloat())
        canvas.drawRoundRect(card, 6 * density, 6 * density, paint)
        super.dispatchDraw(canvas)
    }
}

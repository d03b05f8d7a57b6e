package com.zd.university.library.scan.zxing.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.zd.university.library.scan.zxing.camera.CameraManager

/**
 * Drawn over the camera preview: darkens all but the framing square, marks its corners and runs
 * a scan line down it.
 */
class ViewfinderView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var scanLineOffset = 0

    fun drawViewfinder() {
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val frame = CameraManager.get().getFramingRect()
        val width = width.toFloat()
        val height = height.toFloat()
        paint.color = MASK_COLOR
        canvas.drawRect(0f, 0f, width, frame.top.toFloat(), paint)
        canvas.drawRect(0f, frame.top.toFloat(), frame.left.toFloat(), frame.bottom.toFloat(), paint)
        canvas.drawRect(frame.right.toFloat(), frame.top.toFloat(), width, frame.bottom.toFloat(), paint)
        canvas.drawRect(0f, frame.bottom.toFloat(), width, height, paint)

        paint.color = FRAME_COLOR
        val thick = resources.displayMetrics.density * 3
        paint.strokeWidth = thick
        val corner = frame.width() / 10f
        // One L at each corner, its arms pointing along the edges into the square.
        for ((x, sx) in listOf(frame.left.toFloat() to 1, frame.right.toFloat() to -1)) {
            for ((y, sy) in listOf(frame.top.toFloat() to 1, frame.bottom.toFloat() to -1)) {
                canvas.drawLine(x, y, x + sx * corner, y, paint)
                canvas.drawLine(x, y, x, y + sy * corner, paint)
            }
        }

        scanLineOffset = (scanLineOffset + SCAN_LINE_STEP) % frame.height()
        val lineY = (frame.top + scanLineOffset).toFloat()
        canvas.drawRect(frame.left + thick, lineY, frame.right - thick, lineY + thick / 2, paint)
        // Only the framing square is redrawn for the moving line.
        postInvalidateDelayed(ANIMATION_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom)
    }

    companion object {
        private const val MASK_COLOR = 0x60000000
        private const val FRAME_COLOR = 0xFF00C853.toInt()
        private const val SCAN_LINE_STEP = 6
        private const val ANIMATION_DELAY_MS = 16L
    }
}

package com.obviren.university.app.app.tab.my.person_thehost.player_ui

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector

/**
 * The camera preview surface of the push screen. A single tap and a pinch go to the listener: the
 * tap position for focus, the pinch as a zoom factor from 0 to 1.
 */
class CameraPreviewFrameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GLSurfaceView(context, attrs) {
    interface Listener {
        fun onSingleTapUp(e: MotionEvent): Boolean
        fun onZoomValueChanged(factor: Float): Boolean
    }

    private var listener: Listener? = null
    private var scaleFactor = 1.0f

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean = listener?.onSingleTapUp(e) ?: false
    })

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The running factor starts at 1 and is kept between 1 and 2; the listener gets it as 0..1.
            scaleFactor = (scaleFactor * detector.scaleFactor).coerceIn(1.0f, 2.0f)
            return listener?.onZoomValueChanged(scaleFactor - 1.0f) ?: false
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!gestureDetector.onTouchEvent(event)) {
            return scaleDetector.onTouchEvent(event)
        }
        return true
    }
}

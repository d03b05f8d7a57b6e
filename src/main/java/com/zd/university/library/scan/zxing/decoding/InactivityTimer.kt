package com.zd.university.library.scan.zxing.decoding

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * Closes the scanner after five minutes without a scan, so an open camera does not drain the
 * battery. Each [onActivity] starts the five minutes anew.
 */
class InactivityTimer(private val activity: Activity) {
    private val handler = Handler(Looper.getMainLooper())
    private val finishTask = Runnable { activity.finish() }

    init {
        onActivity()
    }

    fun onActivity() {
        handler.removeCallbacks(finishTask)
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS)
    }

    fun shutdown() {
        handler.removeCallbacks(finishTask)
    }

    companion object {
        private const val INACTIVITY_DELAY_MS = 5 * 60 * 1000L
    }
}

/*
 * Full-window loading screen that loops a progress animation on its CircleProgressView. The
 * animator is kept in the shared LoadingDialogUtil.animator slot rather than in this class's own
 * field, so any earlier animator is cancelled before a new one replaces it.
 */
package com.zd.university.library

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.zd.university.library.base.BaseActivity
import com.zd.university.library.view.loading.CircleProgressView

class LoadActivityUtil : BaseActivity() {
    var animator: ObjectAnimator? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_util_dialog_loading)
        window.apply {
            // The window is stretched to match its parent and centered, so the loading layout
            // spans the full screen.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.CENTER)
        }
        val relativeLayout: RelativeLayout? = findViewById(R.id.refresh_loading_activity_relayout)
        val progressView = relativeLayout?.findViewById<CircleProgressView>(R.id.circle_progess)

        val keyframe1 = Keyframe.ofFloat(0f, 0f)
        // Progress rises from 0 to 100 over the first 750 ms of each 1000 ms cycle, then to 150
        // over the last 250 ms, and the cycle restarts endlessly.
        val keyframe2 = Keyframe.ofFloat(0.75f, 100f)
        val keyframe3 = Keyframe.ofFloat(1f, 150f)
        val keyframe = PropertyValuesHolder.ofKeyframe("progress", keyframe1, keyframe2, keyframe3)
        LoadingDialogUtil.animator?.cancel()
        LoadingDialogUtil.animator = ObjectAnimator.ofPropertyValuesHolder(progressView, keyframe)
        LoadingDialogUtil.animator?.duration = 1000
        LoadingDialogUtil.animator?.repeatCount =
            ValueAnimator.INFINITE
        LoadingDialogUtil.animator?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

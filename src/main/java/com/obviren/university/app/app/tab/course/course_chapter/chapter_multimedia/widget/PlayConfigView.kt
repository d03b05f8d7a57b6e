/*
 * The landscape player's speed panel builds a row of five labels, where child i shows speeds[i]. A
 * tap on a label calls pick. pick stores the speed, passes it to the video view if one has been
 * set, recolours the labels through mark and hides the panel. mark finds the chosen label by
 * comparing each child's index against the speeds array, so the children must stay in that order.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.pili.pldroid.player.widget.PLVideoTextureView

/**
 * The landscape player's "more" panel: a row of playback speeds for the video view set with
 * setVideoView. A pick applies the speed, marks it and closes the panel. It starts hidden.
 */
class PlayConfigView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var videoView: PLVideoTextureView? = null
    /**
     * Labels read 0.75X, 1.0X, 1.25X, 1.5X and 2.0X.
     */
    private val speeds = floatArrayOf(0.75f, 1.0f, 1.25f, 1.5f, 2.0f)
    private var current = 1.0f

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        setBackgroundColor(Color.argb(0xCC, 0, 0, 0))
        // The panel starts hidden, and some outer code makes it visible.
        visibility = GONE
        speeds.forEach { speed ->
            addView(TextView(context).apply {
                text = "${speed}X"
                gravity = Gravity.CENTER
                textSize = 15f
                setOnClickListener { pick(speed) }
            }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        // Highlights 1.0X, the starting speed, before any tap.
        mark()
    }

    fun setVideoView(videoView: PLVideoTextureView) {
        this.videoView = videoView
    }

    private fun pick(speed: Float) {
        current = speed
        // Before setVideoView has been called, a tap only moves the highlight.
        videoView?.setPlaySpeed(speed)
        mark()
        visibility = GONE
    }

    private fun mark() {
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).setTextColor(if (speeds[i] == current) Color.parseColor("#FF7A00") else Color.WHITE)
        }
    }
}

/*
 * Binds a JMPlayAudioError item to a placeholder row that shows either a static default image or
 * an endlessly animated CircleProgressView. The error flag decides which of the two is visible. In
 * the loading case the holder builds a fresh ObjectAnimator and keeps it in progressAnimator, so
 * the next bind can cancel it first.
 */
package com.obviren.university.app.app.play.JMPlay.adapter

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.view.loading.CircleProgressView
import com.obviren.university.app.R
import com.obviren.university.app.app.play.bean.JMPlayAudioError
import me.drakeet.multitype.ItemViewBinder

class PlayAudioErrorAdapter : ItemViewBinder<JMPlayAudioError, PlayAudioErrorAdapter.ErrorViewHolder>() {
    override fun onBindViewHolder(holder: ErrorViewHolder, item: JMPlayAudioError) {
        holder.bindData(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ErrorViewHolder {
        val view = inflater.inflate(R.layout.item_activity_play_audio_course_none, parent, false)
        return ErrorViewHolder(view)
    }

    class ErrorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var context: Context
        lateinit var defaultImage: ImageView
        var progressView: CircleProgressView
        /**
         * Null until the first non-error bind; after that it holds the animator last started on
         * progressView.
         */
        var progressAnimator: ObjectAnimator? = null
        init {
            this.context = itemView.context
            this.defaultImage = itemView.findViewById(R.id.item_activity_play_audio_course_none_default)
            this.progressView = itemView.findViewById(R.id.item_activity_play_audio_course_none_progress)
        }

        fun bindData(data: JMPlayAudioError) {
            if (data.error) {
                progressView.visibility = View.GONE
                defaultImage.visibility = View.VISIBLE
            } else {
                progressView.visibility = View.VISIBLE
                defaultImage.visibility = View.GONE
                // Loading animation on the "progress" property, repeated forever
                val startFrame = Keyframe.ofFloat(0f, 0f)
                // With the 1000 ms duration set below, progress climbs from 0 to 100 over the
                // first 750 ms, then from 100 to 150 in the last 250 ms, and each repeat starts
                // again at 0.
                val middleFrame = Keyframe.ofFloat(.75f, 100f)
                val endFrame = Keyframe.ofFloat(1f, 150f)
                // ObjectAnimator drives the property by name, calling a setProgress setter on
                // progressView through reflection on each frame.
                val progressHolder = PropertyValuesHolder.ofKeyframe("progress", startFrame, middleFrame, endFrame)
                // Cancelling the previous animator before replacing it keeps a rebound holder from
                // running two animators on the same view.
                progressAnimator?.cancel()
                progressAnimator = ObjectAnimator.ofPropertyValuesHolder(progressView, progressHolder)
                progressAnimator?.run { duration = 1000 }
                progressAnimator?.run { repeatCount = ObjectAnimator.INFINITE }
                progressAnimator?.run { start() }
            }
        }
    }
}

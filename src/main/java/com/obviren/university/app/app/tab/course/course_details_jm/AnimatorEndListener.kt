/*
 * When the animation it listens to ends, hides one view, starts a second ObjectAnimator with the
 * stored duration and shows another view, so two animations play back to back.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

class AnimatorEndListener(private val hiddenView: View, private val animator: ObjectAnimator, private val duration: Long, private val shownView: View) : Animator.AnimatorListener {

    override fun onAnimationEnd(animation: Animator) {
        // GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
        hiddenView.visibility = View.GONE
        animator.setDuration(duration).start()
        shownView.visibility = View.VISIBLE
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}

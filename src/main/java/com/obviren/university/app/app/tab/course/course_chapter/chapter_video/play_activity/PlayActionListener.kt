/*
 * Callback set for video player controls; most events default to doing nothing, so an implementer
 * overrides only the ones it reacts to.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video.play_activity

interface PlayActionListener {

    fun onPlay() {}

    fun onPause() {}

    fun onStop() {}

    /**
     * These four callbacks have no default body and must be implemented.
     */
    fun onBack()

    fun onDownload()

    fun onCollection()

    fun onShare()

    fun onNextChapter() {

    }

    fun onPreviousChapter() {

    }

    fun onRetry() {

    }


    fun onFullScreenChanged(isFullScreen: Boolean) {

    }

    fun onVideoComplete() {

    }

    fun onError() {

    }

    fun onBuy() {

    }

    fun onShowCoupon() {

    }
}

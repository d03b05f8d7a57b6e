/*
 * Player event callbacks; each has an empty default body, so implementers override only the events
 * they use.
 */
package com.obviren.university.app.view.play_video

interface VideoPlayControlListener {
    fun onPlay() {}

    fun onPause() {}

    fun onComplete() {}

    fun onError() {}

    fun onBuffering() {}

    fun onBack() {}

    fun onFullscreen() {}

    fun onCollection() {}

    fun onDownload() {}

    fun onShare() {}
}

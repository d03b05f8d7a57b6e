/*
 * Callback given one integer position each time it changes.
 */
package com.obviren.university.app.view.play_video

interface PlayPositionListener {
    fun onPositionChanged(position: Int)
}

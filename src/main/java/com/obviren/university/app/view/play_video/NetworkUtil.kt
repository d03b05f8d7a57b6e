/*
 * Asks the system to show an activity in the given screen orientation.
 */
package com.obviren.university.app.view.play_video

import android.app.Activity

object NetworkUtil {
    fun setScreenOrientation(activity: Activity, orientation: Int) {
        activity.requestedOrientation = orientation
    }
}

/*
 * Same effect as PortraitOrientationClickListener: every click sets the requested orientation to
 * portrait, even when the activity is already portrait.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View

internal class PortraitRestoreClickListener constructor(
        private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}

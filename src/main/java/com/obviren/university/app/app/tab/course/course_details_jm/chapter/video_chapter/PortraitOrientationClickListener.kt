/*
 * Each click requests portrait orientation on the given activity. Android may then recreate the
 * activity unless the activity handles configuration changes itself.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View

/**
 * 竖屏 点击
 */
internal class PortraitOrientationClickListener constructor(
        private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}

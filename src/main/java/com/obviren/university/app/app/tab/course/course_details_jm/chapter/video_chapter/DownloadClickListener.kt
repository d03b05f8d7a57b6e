/*
 * A click asks for storage write permission and passes the outcome to DownloadPermissionCallback,
 * which reads this listener's ui, activity, courseId and data.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import android.app.Activity
import android.view.View

import com.obviren.university.app.util.permission.StoragePermissionRequester

internal class DownloadClickListener(
        val ui: VideoChapterUI,
        val activity: Activity,
        val courseId: String,
        val data: VideoChapterData
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val permissionCodeListener = DownloadPermissionCallback(this)
        // ui.rxPermissions must be set before any click, or the non-null assertion throws.
        val requester = StoragePermissionRequester(activity, ui.rxPermissions!!)
        requester.setPermissionCallback(permissionCodeListener)
        requester.request(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))
    }

}

/*
 * Takes the permission result for a bitmap share and calls shareBitmap on the activity with the
 * stored bitmap and platform.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia

import android.graphics.Bitmap
import com.umeng.socialize.bean.SHARE_MEDIA
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester

class ShareBitmapPermissionCallback : RxPermissionRequester.PermissionCallback {
    private var activity: ChapterMultiMediaActivity
    private var bitmap: Bitmap
    private var media: SHARE_MEDIA

    constructor(activity: ChapterMultiMediaActivity, bitmap: Bitmap, media: SHARE_MEDIA) {
        this.activity = activity
        this.bitmap = bitmap
        this.media = media
    }

    override fun onPermissionResult(result: Int) {
        // Only a result of 1 shares; any other value does nothing and gives no feedback.
        if (result == 1) {
            activity.shareBitmap(bitmap, media)
        }
    }

}

/*
 * Passes the stored bitmap, platform and share data, any of which may be null, to the activity's
 * doShare. This happens only when the permission result is 1; other results are ignored.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.graphics.Bitmap
import com.umeng.socialize.bean.SHARE_MEDIA
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester

class ShareBitmapPermissionListener(private val activity: CourseDetailsActivity, private val bitmap: Bitmap?, private val media: SHARE_MEDIA, private val data: CourseShareData?) : RxPermissionRequester.PermissionCallback{

    override fun onPermissionResult(result: Int) {
        when (result) {
            1 -> {
                //授权成功
                activity.doShare(bitmap, media,data)
            }
        }
    }
}

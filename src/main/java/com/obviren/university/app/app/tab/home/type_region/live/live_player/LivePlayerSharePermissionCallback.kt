/*
 * Forwards the captured bitmap and target platform to the activity's sharePoster when the
 * permission result is 1; any other result drops the share silently.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player

import android.graphics.Bitmap
import com.umeng.socialize.bean.SHARE_MEDIA
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester

class LivePlayerSharePermissionCallback(
    private val activity: LivePlayerActivity,
    private val bitmap: Bitmap,
    private val media: SHARE_MEDIA
) : RxPermissionRequester.PermissionCallback {
    override fun onPermissionResult(result: Int) {
        if (result == 1) {
            activity.sharePoster(bitmap, media)
        }
    }
}

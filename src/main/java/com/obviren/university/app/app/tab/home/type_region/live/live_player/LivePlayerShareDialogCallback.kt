/*
 * Drives the permission dialog that comes before sharing a poster to a platform. Confirm dismisses
 * it, installs a result callback that carries the captured bitmap and SHARE_MEDIA, then requests
 * the permissions; close only dismisses, and the share is dropped.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player

import android.graphics.Bitmap
import com.umeng.socialize.bean.SHARE_MEDIA
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog
import kotlin.jvm.internal.Ref

class LivePlayerShareDialogCallback(
    private val dialog: Ref.ObjectRef<RxPermissionDialog>,
    private val requester: Ref.ObjectRef<RxPermissionRequester>,
    private val permissions: Array<String>,
    private val activity: LivePlayerActivity, private val bitmap: Bitmap, private val media: SHARE_MEDIA
) : ZDDialogCallback {


    override fun onConfirm() {
        dialog.element.dismiss()
        // The requester is itself read from a Ref here, so that holder must be filled before the
        // user confirms.
        requester.element.setRxPermissionsCallBack(LivePlayerSharePermissionCallback(activity, bitmap, media))
        requester.element.requestPermissions(permissions)
    }

    override fun onClose() {
        dialog.element.dismiss()
    }
}

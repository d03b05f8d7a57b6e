/*
 * Handles the permission prompt shown before sharing. Both buttons dismiss it. Confirm also
 * attaches a ShareBitmapPermissionListener that carries the bitmap, platform and data, and then
 * requests the permissions.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.graphics.Bitmap
import com.umeng.socialize.bean.SHARE_MEDIA
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog
import kotlin.jvm.internal.Ref

/**
 * The dialog and the requester are held in Ref.ObjectRef, so their current element is read at
 * click time, not when this listener is built.
 */
class ShareDialogListener(private val dialogRef: Ref.ObjectRef<RxPermissionDialog>, private val permissionRequesterRef: Ref.ObjectRef<RxPermissionRequester>, private val permissions: Array<String>, private val activity: CourseDetailsActivity, private val bitmap: Bitmap?, private val media: SHARE_MEDIA, private val data:CourseShareData?) :ZDDialogCallback{
    override fun onConfirm() {
        dialogRef.element.dismiss()
        permissionRequesterRef.element.rxPermissionsCallBack = ShareBitmapPermissionListener(activity, bitmap, media,data)
        permissionRequesterRef.element.requestPermissions(permissions)
    }

    override fun onClose() {
        dialogRef.element.dismiss()
    }
}

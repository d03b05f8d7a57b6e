/*
 * Handles the two buttons of the permission prompt shown before a bitmap is shared. Close only
 * dismisses the prompt. Confirm dismisses it and requests the permissions, set up so that a
 * granted result shares the bitmap to the chosen platform.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia

import android.graphics.Bitmap
import com.umeng.socialize.bean.SHARE_MEDIA
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog
import kotlin.jvm.internal.Ref

class ShareBitmapDialogCallback : ZDDialogCallback {
    /**
     * The dialog and the requester arrive in Ref.ObjectRef holders and are read through element
     * only when a button is pressed, so the holders can be filled after this callback is built.
     */
    private var dialog: Ref.ObjectRef<RxPermissionDialog>
    private var requester: Ref.ObjectRef<RxPermissionRequester>
    private var permissions: Array<String>
    private var activity: ChapterMultiMediaActivity
    private var bitmap: Bitmap
    private var media: SHARE_MEDIA

    constructor(dialog: Ref.ObjectRef<RxPermissionDialog>, rxPermissionRequester: Ref.ObjectRef<RxPermissionRequester>, permissions: Array<String>, activity: ChapterMultiMediaActivity, bitmap: Bitmap, media: SHARE_MEDIA) {
        this.dialog = dialog
        this.requester = rxPermissionRequester
        this.permissions = permissions
        this.activity = activity
        this.bitmap = bitmap
        this.media = media
    }

    override fun onConfirm() {
        dialog.element.dismiss()
        // The callback is set before requestPermissions so that the result goes to
        // ShareBitmapPermissionCallback.
        requester.element.rxPermissionsCallBack = ShareBitmapPermissionCallback(activity, bitmap, media)
        requester.element.requestPermissions(permissions)
    }

    override fun onClose() {
        dialog.element.dismiss()
    }
}

/*
 * Handles the permission prompt shown before a poster is saved. Close only dismisses the prompt.
 * Confirm dismisses it and requests the permissions, with a callback that saves the poster image
 * to the album.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia

import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.util.share.post.PostersShareDialog
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog
import kotlin.jvm.internal.Ref

class SharePosterDialogCallback : ZDDialogCallback {
    private var dialog: Ref.ObjectRef<RxPermissionDialog>
    /**
     * Unlike the dialog, the requester is held directly and not through a Ref, so it must already
     * exist when this callback is constructed.
     */
    private var permissionRequester: RxPermissionRequester
    private var permissions: Array<String>
    private var activity: ChapterMultiMediaActivity
    private var posterDialog: PostersShareDialog

    constructor(dialog: Ref.ObjectRef<RxPermissionDialog>, permissionRequester: RxPermissionRequester, permissions: Array<String>, posterDialog: PostersShareDialog, activity: ChapterMultiMediaActivity) {
        this.permissionRequester = permissionRequester
        this.permissions = permissions
        this.dialog = dialog
        this.posterDialog = posterDialog
        this.activity = activity
    }

    override fun onConfirm() {
        dialog.element.dismiss()
        // Setting rxPermissionsCallBack before requestPermissions makes the result go to the
        // poster callback.
        permissionRequester.rxPermissionsCallBack = SharePosterPermissionCallback(posterDialog, activity)
        permissionRequester.requestPermissions(permissions)
    }

    override fun onClose() {
        dialog.element.dismiss()
    }
}

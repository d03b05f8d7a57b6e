/*
 * Handles the two buttons of the permission prompt shown before a poster is saved. Both buttons
 * dismiss the prompt. Confirm also installs a SavePosterPermissionListener and then asks for the
 * permissions.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.util.share.post.PostersShareDialog
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog
import kotlin.jvm.internal.Ref

class SavePosterDialogListener(private val dialogRef: Ref.ObjectRef<RxPermissionDialog>, private val permissionRequester: RxPermissionRequester, private val permissions: Array<String>, private val posterDialog: PostersShareDialog, private val activity: CourseDetailsActivity) :ZDDialogCallback{
    override fun onConfirm() {
        // The dialog is read through Ref.ObjectRef when a button is pressed, so it can be assigned
        // after this listener is built.
        dialogRef.element.dismiss()
        // The callback is set before requestPermissions so that the result reaches the
        // poster-saving listener.
        permissionRequester.rxPermissionsCallBack = SavePosterPermissionListener(posterDialog,activity)
        permissionRequester.requestPermissions(permissions)

    }

    override fun onClose() {
        dialogRef.element.dismiss()
    }
}

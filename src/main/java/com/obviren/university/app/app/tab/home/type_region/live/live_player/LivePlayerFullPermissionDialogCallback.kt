/*
 * Handles the two buttons of the storage-permission explanation dialog shown before saving a
 * poster. Confirm dismisses the dialog, installs a poster-saving result callback on the requester,
 * then asks for the permissions; close only dismisses. Both dialogs arrive through Ref holders, so
 * each button reads whatever instance the holder contains at that moment.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player

import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.util.share.post.PostersShareDialog
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog
import kotlin.jvm.internal.Ref

class LivePlayerFullPermissionDialogCallback(
    private val dialog: Ref.ObjectRef<RxPermissionDialog>,
    private val requester: RxPermissionRequester,
    private val permissions: Array<String>,
    private val posterDialog: Ref.ObjectRef<PostersShareDialog>,
    private val activity: LivePlayerActivity
) : ZDDialogCallback {


    override fun onConfirm() {
        dialog.element.dismiss()
        // The callback is installed before the request is made, so it is in place to receive that
        // request's result.
        requester.setRxPermissionsCallBack(LivePlayerFullPosterPermissionCallback(posterDialog, activity))
        requester.requestPermissions(permissions)
    }

    override fun onClose() {
        dialog.element.dismiss()
    }
}

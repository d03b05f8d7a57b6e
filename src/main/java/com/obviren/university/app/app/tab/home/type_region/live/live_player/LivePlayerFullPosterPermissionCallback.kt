/*
 * Saves the poster once storage permission is granted. A result of 1 renders the poster dialog's
 * background layout to a bitmap and hands it, with the activity, to saveImageToAlbum; any other
 * result does nothing.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player

import androidx.constraintlayout.widget.ConstraintLayout
import com.obviren.university.app.R
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.util.saveImageToAlbum
import com.obviren.university.app.util.share.post.PostersShareDialog
import com.obviren.university.app.util.viewToBitmap
import kotlin.jvm.internal.Ref

class LivePlayerFullPosterPermissionCallback(
    private val posterDialog: Ref.ObjectRef<PostersShareDialog>,
    private val activity: LivePlayerActivity
) : RxPermissionRequester.PermissionCallback {
    override fun onPermissionResult(result: Int) {
        // The poster dialog is read from its Ref when the result arrives, so the holder's element
        // must be assigned by then.
        if (result == 1) {
            // 读写权限获取成功
            // 保存图
            saveImageToAlbum(
                posterDialog.element.findViewById<ConstraintLayout>(R.id.activityDialogSharePosterBitmapBg).viewToBitmap(),
                activity
            )
        }
    }
}

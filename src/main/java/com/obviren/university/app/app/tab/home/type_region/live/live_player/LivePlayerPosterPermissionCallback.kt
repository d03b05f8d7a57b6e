/*
 * Writes the poster to the album after a permission request. Only a result of 1 renders the poster
 * dialog's background layout to a bitmap and saves it through the activity; other results leave
 * nothing saved.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player

import androidx.constraintlayout.widget.ConstraintLayout
import com.obviren.university.app.R
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.util.saveImageToAlbum
import com.obviren.university.app.util.share.post.PostersShareDialog
import com.obviren.university.app.util.viewToBitmap
import kotlin.jvm.internal.Ref

class LivePlayerPosterPermissionCallback(
    private val posterDialog: Ref.ObjectRef<PostersShareDialog>,
    private val activity: LivePlayerActivity
) : RxPermissionRequester.PermissionCallback {
    /**
     * The layout is looked up in whichever dialog the Ref holds at this moment.
     */
    override fun onPermissionResult(result: Int) {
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

/*
 * Dispatches a choice from the poster share menu by its type code. Code 0 saves the poster to the
 * album: at once if storage permission is already held, otherwise through an explanation dialog
 * whose confirm leads on to the permission request and the save. Codes 1 to 4 check that the
 * matching app is installed before rendering the poster and passing it to the activity's
 * shareFullPoster. Code 5 closes the poster and restores landscape. Every branch reads the poster
 * dialog through its Ref when the choice is made. Codes outside 0 to 5 fall through the when and
 * do nothing.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player

import android.Manifest
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import androidx.constraintlayout.widget.ConstraintLayout
import com.tbruyelle.rxpermissions3.RxPermissions
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zd.university.library.ToastHelper
import com.obviren.university.app.R
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.util.saveImageToAlbum
import com.obviren.university.app.util.share.ShareListener
import com.obviren.university.app.util.share.post.PostersShareDialog
import com.obviren.university.app.util.viewToBitmap
import com.obviren.university.app.view.dialog.ZDDialogResult
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog
import kotlin.jvm.internal.Ref

class LivePlayerShareTypeListener(private val liveActivity: LivePlayerActivity,private val posterDialog: Ref.ObjectRef<PostersShareDialog>) : ShareListener {
    override fun onShareType(type: Int) {
        when (type) {
            // 保存到相册
            0 -> {
                // A new RxPermissions and requester are built on each tap, so no permission state
                // carries over from earlier taps.
                val rxPermissions = RxPermissions(liveActivity)
                val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                val requester = RxPermissionRequester(liveActivity, rxPermissions)
                // A checkPermission result of 0 is taken as already granted, so the bitmap is
                // saved straight away with no dialog.
                if (requester.checkPermission(permissions[0]) == 0) {
                    // 已经拥有权限
                    saveImageToAlbum(
                        posterDialog.element.findViewById<ConstraintLayout>(R.id.activityDialogSharePosterBitmapBg).viewToBitmap(),
                        liveActivity
                    )
                } else {
                    // 不能写相册
                    val dialog = Ref.ObjectRef<RxPermissionDialog>()
                    // The dialog is placed in a Ref so that the callback built below can dismiss
                    // this same instance.
                    dialog.element = RxPermissionDialog(
                        liveActivity,
                        ZDDialogResult(
                            "星禾学园权限申请",
                            "当前功能需要外部存储的读写权限，将保存照片至相册",
                            "授权", "取消"
                        )
                    )
                    dialog.element.show()
                    // The full-screen callback is wired here, so after a grant
                    // LivePlayerFullPosterPermissionCallback renders and saves the same poster
                    // layout.
                    dialog.element.callback = 
                        LivePlayerFullPermissionDialogCallback(
                            dialog,
                            requester,
                            permissions,posterDialog,liveActivity
                        )
                    
                }
            }
            // 微信好友
            1 -> {
                // isInstall checks for the chosen platform's app; the bitmap is rendered only when
                // it is present, and otherwise a toast asks the user to install WeChat.
                if (UMShareAPI.get(liveActivity).isInstall(liveActivity, SHARE_MEDIA.WEIXIN)) {
                    liveActivity.shareFullPoster(
                        posterDialog.element.findViewById<ConstraintLayout>(R.id.activityDialogSharePosterBitmapBg).viewToBitmap(),
                        SHARE_MEDIA.WEIXIN
                    )
                } else {
                    ToastHelper.showText("请先安装微信客户端")
                }
            }
            // 微信朋友圈
            2 -> {
                // WEIXIN_CIRCLE serves as both the install check and the share target; a failed
                // check shows the same WeChat toast as code 1.
                if (UMShareAPI.get(liveActivity).isInstall(liveActivity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    liveActivity.shareFullPoster(
                        posterDialog.element.findViewById<ConstraintLayout>(R.id.activityDialogSharePosterBitmapBg).viewToBitmap(),
                        SHARE_MEDIA.WEIXIN_CIRCLE
                    )
                } else {
                    ToastHelper.showText("请先安装微信客户端")
                }
            }
            // QQ
            3 -> {
                // Same pattern as the WeChat branches, checking for and sharing to QQ.
                if (UMShareAPI.get(liveActivity).isInstall(liveActivity, SHARE_MEDIA.QQ)) {
                    liveActivity.shareFullPoster(
                        posterDialog.element.findViewById<ConstraintLayout>(R.id.activityDialogSharePosterBitmapBg).viewToBitmap(),
                        SHARE_MEDIA.QQ
                    )
                } else {
                    ToastHelper.showText("请先安装QQ客户端")
                }
            }
            // QQ空间
            4 -> {
                // QZONE is checked on its own, but a failed check shows the QQ install toast.
                if (UMShareAPI.get(liveActivity).isInstall(liveActivity, SHARE_MEDIA.QZONE)) {
                    liveActivity.shareFullPoster(
                        posterDialog.element.findViewById<ConstraintLayout>(R.id.activityDialogSharePosterBitmapBg).viewToBitmap(),
                        SHARE_MEDIA.QZONE
                    )
                } else {
                    ToastHelper.showText("请先安装QQ客户端")
                }
            }
            // 关闭海报并恢复横屏
            5 -> {
                // No bitmap is made on this path; it only dismisses the poster and sets the
                // activity back to landscape.
                posterDialog.element.dismiss()
                liveActivity.requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }
}

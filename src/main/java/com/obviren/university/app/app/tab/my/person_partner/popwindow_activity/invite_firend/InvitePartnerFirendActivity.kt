/*
 * Shows an inviter's name, avatar and a QR code for their invite URL, and can turn that card into
 * a poster image to save or share. onCreate builds the UI, creates a PartnerPresenter with this
 * activity as its view, and requests the invite data. The presenter answers through
 * onResponseInviteInfo, which fills the card. When onRequestShare is called, it snapshots
 * ui.reLayout into a bitmap, opens a PosterDialog with it, and wires the dialog's buttons to
 * saving (behind a storage permission check) or to the share SDK. dialogPoster is only assigned in
 * onRequestShare, so the button handlers and the share success callback rely on it having run
 * first.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_firend

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View

import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.QrCodeGenerator
import com.zd.university.library.ToastHelper
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.InvitePartnerResult
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.PartnerPresenter
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.PartnerVipCardResult
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.PartnerView
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.poster.PosterDialog
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.util.saveBitmap
import com.obviren.university.app.util.viewToBitmap
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.ZDDialogResult
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog
import com.tbruyelle.rxpermissions3.RxPermissions

import me.jessyan.autosize.internal.CancelAdapt

import org.jetbrains.anko.setContentView

class InvitePartnerFirendActivity: ZDActivity(), PartnerView, CancelAdapt {
    /**
     * Assigned in onCreate before the first request, so presenter responses find it initialised.
     */
    lateinit var model: PartnerPresenter
    lateinit var ui: InvitePartnerUi<InvitePartnerFirendActivity>
    /**
     * Replaced on every onRequestShare call; the handlers and share callbacks act on the latest
     * instance.
     */
    lateinit var dialogPoster: PosterDialog

    /**
     * Holds the decoded launcher icon given to the QR generator; onDestroy recycles and clears it,
     * so it must not be used after destruction.
     */
    var mBitmap: Bitmap ?= null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        ui = InvitePartnerUi(this)
        ui.setContentView(this)
        // The presenter receives this activity as its PartnerView, so its results come back
        // through the override methods below.
        model = PartnerPresenter(request, this)

        // 获取页面所需数据
        val invite_type = intent.getStringExtra(ZDActivity.key1)
        // A missing extra yields 0, which is still sent as the request argument "0".
        val invite_id = intent.getIntExtra(ZDActivity.key2,0)
        // The loading state stays until onResponseInviteInfo switches to the content view or the
        // default view.
        ui.showLoading()
        onRequestInviteInfo(invite_id.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isRecycled check avoids recycling a bitmap that is already recycled; nulling the
        // field drops the reference.
        if (mBitmap != null && !mBitmap!!.isRecycled) {
            LogUtil.logChunked("测试回收bitmap")
            mBitmap!!.recycle()
            mBitmap = null
        }

    }

    override fun onBackFinish() {
        onBack()
    }

    override fun onResponseVipCard(result: PartnerVipCardResult) {
        super.onResponseVipCard(result)
    }

    override fun onRequestVipCard() {
        super.onRequestVipCard()
    }

    override fun onRequestInviteInfo(type: String) {
        model.onRequestInviteInfo(type)
    }

    override fun onResponseInviteInfo(result: InvitePartnerResult) {
        // Only code 1 with non-null data fills the card. Code 1 with null data and every other
        // code both fall back to the default view with the server message, and only the non-1 case
        // also toasts it.
        if (result.code == 1) {
            ui.showContent()
            if(result.data != null){
                ui.nameTv.text = result.data!!.inviterName
                ui.photoImg.setImageURI(result.data!!.inviterAvatar, true, false, R.mipmap.icon_default_photo_place)
                // Decoded on each successful response and kept in the field so onDestroy can
                // recycle it.
                mBitmap = BitmapFactory.decodeResource(
                        this.resources,
                        R.mipmap.ic_launcher
                )
                // The launcher icon is passed along with the invite URL; the returned bitmap, not
                // mBitmap, is what the QR image view shows.
                val bitmap = QrCodeGenerator.generateQrCode(result.data!!.inviterUrl, mBitmap)
                ui.erwImg.setImageBitmap(bitmap)
            }else{
                ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace, result.message)
            }
        } else {
            ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace, result.message)
            ToastHelper.showText(result.message)
        }
    }

    override fun onRequestShare() {
        // This loading dialog is shown while the poster is built and dismissed once it is shown.
        LoadingDialogUtil.showLoading(this)
        // The same snapshot is handed to the save handler and to both share handlers.
        var setBitmap =  ui.reLayout.viewToBitmap()
        dialogPoster = PosterDialog(this, setBitmap)
        dialogPoster.show()
        LoadingDialogUtil.dismissLoading()

        // 保存到相册
        dialogPoster.ui.saveTv.setOnClickListener {
            saveBitmapWithPermission(this, setBitmap, it)
        }
        // 取消
        dialogPoster.ui.closeImg.setOnClickListener {
            dismissPoster(this, it)
        }
        // 分享至微信好友
        dialogPoster.ui.weixinLayout.setOnClickListener {
            shareToWeixin(this, setBitmap, it)
        }
        // 分享至微信朋友圈
        dialogPoster.ui.weixinFrind.setOnClickListener {
            shareToWeixinCircle(this,setBitmap,it)
        }
    }

    // 保存至相册
    private fun saveBitmapWithPermission(
            activity: InvitePartnerFirendActivity,
            setBitmap: Bitmap,
            it: View
    ) {
        // A new RxPermissions and requester are built on every save click.
        val rxPermissions = RxPermissions(activity)
        val permissionArray =
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val rxPermissionRequester = RxPermissionRequester(activity, rxPermissions)
        // 未授权时先弹出权限说明
        if (rxPermissionRequester.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            val permissionDialog = RxPermissionDialog(
                    activity, ZDDialogResult(
                    "示例应用权限申请", "当前功能需要外部存储的读写权限，将保存照片至相册",
                    "授权", "取消"
            )
            )
            permissionDialog.show()
            permissionDialog.setCallback(object : ZDDialogCallback {
                override fun onConfirm() {
                    permissionDialog.dismiss()
                    // The callback is registered before requestPermissions so the result has a
                    // receiver.
                    rxPermissionRequester.setRxPermissionsCallBack(object :
                            RxPermissionRequester.PermissionCallback {
                        override fun onPermissionResult(permissionResult: Int) {
                            // Only result 1 saves; any other result is ignored without a message.
                            when (permissionResult) {
                                1 -> {//权限已通过
                                    setBitmap.saveBitmap(activity)

                                }
                            }
                        }
                    })
                    rxPermissionRequester.requestPermissions(permissionArray)
                }

                // Closing the explanation dialog skips the permission request entirely, so nothing
                // is saved.
                override fun onClose() {
                    permissionDialog.dismiss()
                }
            })
        } else {
            setBitmap.saveBitmap(activity)
        }
    }

    // 取消
    private fun dismissPoster(
            activity: InvitePartnerFirendActivity,
            it: View
    ) {
        // Dismisses the dialog created by the most recent onRequestShare.
        activity.dialogPoster.dismiss()
    }

    // 微信好友分享
    private fun shareToWeixin(
            activity: InvitePartnerFirendActivity,
            setBitmap: Bitmap,
            it: View
    ) {
        val umShareAPI = UMShareAPI.get(activity)
        val shareMedia = SHARE_MEDIA.WEIXIN

        // When the target client is not installed, the user only gets a toast and no share is
        // attempted.
        if (umShareAPI.isInstall(activity, shareMedia)) {
            activity.onSharePIC(
                    activity,
                    activity,
                    setBitmap,
                    shareMedia
            )
        } else {
            val string = "请先安装微信客户端"
            ToastHelper.showText(string)
        }
    }

    // 微信朋友圈分享分享
    private fun shareToWeixinCircle(
            activity: InvitePartnerFirendActivity,
            setBitmap: Bitmap,
            it: View
    ) {
        val umShareAPI = UMShareAPI.get(activity)
        // Differs from shareToWeixin only in this platform constant; the install check and the
        // share path are the same.
        val shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE

        if (umShareAPI.isInstall(activity, shareMedia)) {
            activity.onSharePIC(
                    activity,
                    activity,
                    setBitmap,
                    shareMedia
            )
        } else {
            val string = "请先安装微信客户端"
            ToastHelper.showText(string)
        }
    }

    /**
     * 分享图片资源
     *
     * @param bitmap
     * @param share_media
     */
    fun onSharePIC(
            ctx: Context,
            activity: Activity,
            bitmap: Bitmap,
            share_media: SHARE_MEDIA
    ) {
        // The same bitmap serves as both the shared image and its thumbnail, each wrapped in its
        // own UMImage.
        val thumb = UMImage(ctx, bitmap)
        thumb.setThumb(UMImage(ctx, bitmap))
        ShareAction(activity)
                .withMedia(thumb)
                .setPlatform(share_media)
                .setCallback(object : UMShareListener {
                    override fun onStart(platform: SHARE_MEDIA) {
                        LoadingDialogUtil.dismissLoading()
                    }

                    override fun onResult(platform: SHARE_MEDIA) {
                        LoadingDialogUtil.dismissLoading()
                        ToastHelper.showText("分享成功")
                        dialogPoster.dismiss()
                    }

                    override fun onError(platform: SHARE_MEDIA, t: Throwable) {
                        LoadingDialogUtil.dismissLoading()
                        // The throwable is appended to the message through its toString.
                        ToastHelper.showText("分享失败" + t)
                    }

                    override fun onCancel(platform: SHARE_MEDIA) {
                        LoadingDialogUtil.dismissLoading()
                        ToastHelper.showText("分享取消")
                    }
                }).share()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // After super, every activity result is forwarded to the share API so it receives results
        // returned to this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent)
    }

}

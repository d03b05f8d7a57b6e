/*
 * Shows the user's invite card. onCreate reads an integer from the intent, shows a loading view
 * and asks the presenter for invite info. The response fills in the name, the avatar and a QR code
 * of the invite URL, or shows an empty state with the server message. The share button turns the
 * card area into a bitmap and opens InviteShareDialog, whose buttons save that bitmap to the album
 * (asking for storage permission when needed) or share it to WeChat, WeChat Moments, QQ or QZone.
 * dialogPoster is assigned only in onRequestShare, and the share callbacks in onSharePIC dismiss
 * it. onActivityResult forwards results to UMShareAPI so the share SDK can deliver its callbacks.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_manager

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.QrCodeGenerator
import com.zd.university.library.ToastHelper
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.InvitePartnerResult
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.poster.InviteShareDialog
import com.obviren.university.app.util.saveBitmapToAlbum
import com.obviren.university.app.util.createBitmapFromView
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.ZDDialogResult
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog
import com.tbruyelle.rxpermissions3.RxPermissions
import org.jetbrains.anko.setContentView

class JMInviteManagerActivity : BaseJMActivity<InviteManagerContract.InviteManagerView, InviteManagerContract.InviteManagerPresenter>(),
        InviteManagerContract.InviteManagerView {
    /**
     * The presenter is created during property initialisation, using the request object inherited
     * from the base activity.
     */
    override var mPresenter: InviteManagerContract.InviteManagerPresenter = InviteInfoPresenter(request)
    lateinit var ui: InvitePartnerLayout<JMInviteManagerActivity>
    /**
     * This value is read from the ZDActivity.key2 extra (0 if absent) and sent to the presenter as
     * a decimal string, for example 2 becomes "2".
     */
    var statusPartner = 0
    var mBitmap: Bitmap? = null
    lateinit var dialogPoster: InviteShareDialog

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = InvitePartnerLayout()
        ui.setContentView(this)
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.color_gray_f3)
                .statusBarDarkFont(false)
                .init()
        ImmersionBar.setTitleBar(this, ui.toolbar)
        statusPartner = intent.getIntExtra(ZDActivity.key2, 0)
        // The loading state stays up until onResponseInviteInfo switches to content or to the
        // default view.
        ui.showLoadView()
        mPresenter.onRequestInviteInfo(statusPartner.toString())
        ui.shareTv.setOnClickListener {
            // The toolbar is hidden only while the card is captured. onRequestShare makes it
            // visible again right after createBitmapFromView.
            ui.toolbar.visibility = View.GONE//隐藏标题栏
            onRequestShare()
        }
        ui.backImg.setOnClickListener {
            onBack()
        }
        ui.bgImg.setImageResource(R.mipmap.icon_invite_card_bg)
        ui.codeSubTv.text = "成为星河经理"
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isRecycled check and the reset to null keep recycle from being called twice on the
        // same bitmap.
        if (mBitmap != null && !mBitmap!!.isRecycled) {
            mBitmap!!.recycle()
            mBitmap = null
        }

    }

    /**
     * 邀请分享
     */
    fun onRequestShare() {
        // Each tap captures a fresh bitmap. It is handed to a new dialog, and every listener below
        // closes over that capture.
        val bitmap = createBitmapFromView(ui.reLayout)
        ui.toolbar.visibility = View.VISIBLE//显示标题栏
        dialogPoster = InviteShareDialog(
                this@JMInviteManagerActivity,
                bitmap
        )
        dialogPoster.show()
        //保存图片
        dialogPoster.ui.saveTv.setOnClickListener {
            val rxPermissions = RxPermissions(this)
            val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val rxPermissionRequester = RxPermissionRequester(this, rxPermissions)
            val result = rxPermissionRequester.checkPermission(permissions[0])
            // When checkPermission returns 0, the bitmap is saved at once. Any other value first
            // shows an explanation dialog, and the system request is made only if the user
            // confirms.
            if (result != 0) {
                val rxDialog = RxPermissionDialog(
                        this,
                        ZDDialogResult(
                                "星河成长权限申请",
                                "当前功能需要外部存储的读写权限，将保存照片至相册",
                                "授权",
                                "取消"
                        )
                )
                rxDialog.show()
                rxDialog.setDialogCallback(object : ZDDialogCallback {
                    override fun onConfirm() {
                        rxDialog.dismiss()
                        // The callback is registered before requestPermissions so the result has
                        // somewhere to go. Only a result of 1 leads to saving.
                        rxPermissionRequester.setRxPermissionsCallBack(object : RxPermissionRequester.PermissionCallback {
                            override fun onPermissionResult(result: Int) {
                                if (result == 1)
                                    saveBitmapToAlbum(bitmap, this@JMInviteManagerActivity)
                            }
                        })
                        rxPermissionRequester.requestPermissions(permissions)
                    }

                    override fun onClose() {
                        rxDialog.dismiss()
                    }
                })
            } else {
                saveBitmapToAlbum(bitmap, this@JMInviteManagerActivity)
            }
        }
        dialogPoster.ui.closeImg.setOnClickListener {
            dialogPoster.dismiss()
        }
        dialogPoster.ui.wxLayout.setOnClickListener {
            // Each platform's client install is checked before sharing. Moments depends on the
            // WeChat client, so it shows the same toast.
            if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN))
                onSharePIC(this, this, bitmap, SHARE_MEDIA.WEIXIN)
            else
                ToastHelper.showText("请先安装微信客户端")
        }
        dialogPoster.ui.wxFLayout.setOnClickListener {
            if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN_CIRCLE))
                onSharePIC(this, this, bitmap, SHARE_MEDIA.WEIXIN_CIRCLE)
            else
                ToastHelper.showText("请先安装微信客户端")
        }
        dialogPoster.ui.qqLayout.setOnClickListener {
            if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ))
                onSharePIC(this, this, bitmap, SHARE_MEDIA.QQ)
            else
                ToastHelper.showText("请先安装QQ客户端")
        }
        dialogPoster.ui.qzoenLayout.setOnClickListener {
            if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QZONE))
                onSharePIC(this, this, bitmap, SHARE_MEDIA.QZONE)
            else
                ToastHelper.showText("请先安装QQ客户端")
        }
    }

    override fun onResponseInviteInfo(result: InvitePartnerResult) {
        // Success needs both code 1 and non-null data. Anything else shows the default view and
        // toasts the server message.
        if(result.code==1&&result.data!=null) {
            ui.showContentView()
            ui.nameTv.text = result.data!!.inviterName.toString()
            ui.photoImg.setImageURI(
                result.data!!.inviterAvatar, true,
                false, R.mipmap.icon_default_photo_place
            )
            mBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
            // The QR code encodes inviterUrl, with null for the second argument.
            val bitmap = QrCodeGenerator.generateQrCode(result.data!!.inviterUrl, null)
            ui.erwImg.setImageBitmap(bitmap)
        }else{
            ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,result.message)
            ToastHelper.showText(result.message)
        }
    }

    /**
     * 分享图片
     */
    fun onSharePIC(ctx: Context, activity: Activity, bitmap: Bitmap, share_media: SHARE_MEDIA) {
        // The same bitmap serves as both the shared image and its thumbnail.
        val image = UMImage(ctx, bitmap)//bitmap文件
        val thumb = UMImage(ctx, bitmap)
        image.setThumb(thumb)
        // The UMShareListener callbacks below dismiss this loading dialog.
        LoadingDialogUtil.showLoading(activity)

        ShareAction(activity)
                .withMedia(image)
                .setPlatform(share_media)
                .setCallback(object : UMShareListener {
                    override fun onStart(share_media: SHARE_MEDIA) {
                        // The loading dialog is already closed when sharing starts, so the dismiss
                        // calls in the later callbacks repeat a no-op.
                        LoadingDialogUtil.dismissLoading()

                    }

                    override fun onResult(share_media: SHARE_MEDIA) {
                        LoadingDialogUtil.dismissLoading()
                        ToastHelper.showText("分享成功")
                        // Only a successful share closes the poster dialog. After an error or a
                        // cancel it stays open so the user can try again.
                        dialogPoster.dismiss()
                    }

                    override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                        LoadingDialogUtil.dismissLoading()
                        ToastHelper.showText("分享失败$throwable")
                    }

                    override fun onCancel(share_media: SHARE_MEDIA) {
                        LoadingDialogUtil.dismissLoading()
                        ToastHelper.showText("分享取消")
                    }
                })
                .share()
    }

    override fun onStart() {
        super.onStart()
        // The inherited activityName is reassigned to this fixed string each time the activity
        // starts.
        activityName="JMInvitePartnerActivity"
    }
}

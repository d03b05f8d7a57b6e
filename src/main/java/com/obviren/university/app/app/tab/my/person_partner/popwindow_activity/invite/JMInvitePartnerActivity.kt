/*
 * Shows a user's partner invite card and lets them save or share it as an image. onCreate builds
 * the UI, shows the loading state and asks the presenter for invite info, using a type taken from
 * the intent. onResponseInviteInfo then fills in the name, the avatar and a QR code of the invite
 * URL, or shows an empty state. Tapping share captures the card area into a bitmap and opens
 * InviteShareDialog. Its buttons save that bitmap after a storage permission check, or pass it to
 * onSharePIC for WeChat friends, WeChat circle, QQ or Qzone.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions3.RxPermissions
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
import com.obviren.university.app.util.captureView
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.util.saveBitmap
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.ZDDialogResult
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog
import org.jetbrains.anko.setContentView

class JMInvitePartnerActivity : BaseJMActivity<InvitePartnerContract.InvitePartnerView, InvitePartnerContract.InvitePartnerPresenter>(), InvitePartnerContract.InvitePartnerView {
    /**
     * Built when the activity is constructed, using the request manager from request.
     */
    override var mPresenter: InvitePartnerContract.InvitePartnerPresenter = InvitePartnerPresenterImpl(request)
    /**
     * Set to the decoded launcher icon when invite data arrives, and recycled in onDestroy. The
     * shared poster uses the captured bitmap, not this one.
     */
    var mBitmap: Bitmap? = null
    lateinit var ui : InvitePartnerUi<JMInvitePartnerActivity>
    /**
     * Read from the intent extra under ZDActivity.key2, defaulting to 0. Its decimal string is the
     * type sent with the invite request, so 2 is sent as "2".
     */
    var statusPartner = 0
    /**
     * Replaced by a new dialog on each share tap. onSharePIC dismisses it on success, and
     * onSharePIC is reached only from this dialog's buttons, so it is always assigned by then.
     */
    lateinit var dialogPoster: InviteShareDialog
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes activity results on to the Umeng share SDK, so share flows started from this
        // activity can report back through the share listener.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = InvitePartnerUi<JMInvitePartnerActivity>()
        // Anko's setContentView runs createContentView, so ui's view fields can be used only after
        // this line.
        ui.setContentView(this)
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.color_gray_f3)
                .statusBarDarkFont(false)
                .init()
        // Sets the toolbar as the title bar, so it sits below the transparent status bar instead
        // of under it.
        ImmersionBar.setTitleBar(this, ui.toolbar)

        statusPartner = intent.getIntExtra(ZDActivity.key2, 0)
        // The loading state stays until onResponseInviteInfo switches to the content view or the
        // default view.
        ui.showLoadView()
        mPresenter.onRequestInviteInfo(statusPartner.toString())
        ui.shareTv.setOnClickListener {
            // The toolbar is hidden just before the capture and made visible again in
            // onRequestShare right after captureView returns.
            ui.toolbar.visibility = View.GONE
            onRequestShare()
        }
        ui.backImg.setOnClickListener {
            onBack()
        }
        ui.bgImg.setImageResource(R.mipmap.icon_invite_hhr_card_bg)
        ui.codeSubTv.text = "成为合伙人"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Recycles the bitmap only if it is not already recycled. A bitmap that was already
        // recycled keeps its reference.
        if (mBitmap != null) {
            if (!mBitmap!!.isRecycled) {
                mBitmap!!.recycle()
                mBitmap = null
            }
        }
    }
    /**
     * 分享拉起
     */
    fun onRequestShare() {
        // Covers the capture; dismissed once the poster dialog is shown.
        LoadingDialogUtil.showLoading(this)
        // bmp may be null. The save paths use ?., so a null capture saves nothing.
        val bmp = captureView(ui.reLayout)
        ui.toolbar.visibility = View.VISIBLE
        dialogPoster = InviteShareDialog(this, bmp)
        dialogPoster.show()
        LoadingDialogUtil.dismissLoading()
        dialogPoster.ui.saveTv.setOnClickListener {
            val rxPermissions = RxPermissions(this)
            val mPermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val mPermissionUtil = RxPermissionRequester(this, rxPermissions)
            // If storage permission is already granted, the bitmap is saved at once. Otherwise an
            // explanation dialog comes first, and the system permission request runs only after
            // the user confirms.
            when(mPermissionUtil.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                PackageManager.PERMISSION_GRANTED ->{
                    //有权限
                   bmp?.saveBitmap(this)
                }
                else ->{
                    //提示请求权限对话框
                    val dialog = RxPermissionDialog(this, ZDDialogResult(
                            "示例应用权限申请",
                            "当前功能需要外部存储的读写权限，将保存照片至相册",
                            "授权",
                            "取消"))
                    dialog.show()
                    dialog.setCallback(object: ZDDialogCallback {
                        override fun onConfirm() {
                            dialog.dismiss()
                            // The callback is registered before requestPermissions, so the result
                            // has a receiver. Only result code 1 saves the bitmap, and closing the
                            // explanation dialog saves nothing.
                            mPermissionUtil.setRxPermissionsCallBack(object : RxPermissionRequester.PermissionCallback {
                                override fun onPermissionResult(resultCode: Int) {
                                    if (resultCode == 1) {
                                        //获取权限
                                        (bmp)?.saveBitmap(this@JMInvitePartnerActivity)
                                    }
                                }
                            })
                            mPermissionUtil.requestPermissions(mPermissions)
                        }

                        override fun onClose() {
                            dialog.dismiss()
                        }
                    })
                }
            }

        }
        //关闭
        dialogPoster.ui.closeImg.setOnClickListener {
            dialogPoster.dismiss()
        }
        //微信好友
        dialogPoster.ui.wxLayout.setOnClickListener {
            // Each share button first checks that the target client is installed, and otherwise
            // shows a toast. Both QQ and Qzone check for their own platform but show the same QQ
            // install message.
            if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                onSharePIC(this@JMInvitePartnerActivity, this@JMInvitePartnerActivity, bmp!!, SHARE_MEDIA.WEIXIN)
            } else {
                ToastHelper.showText("请先安装微信客户端")
            }
        }
        //微信朋友圈
        dialogPoster.ui.wxFLayout.setOnClickListener {
            if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                onSharePIC(this@JMInvitePartnerActivity, this@JMInvitePartnerActivity, bmp!!, SHARE_MEDIA.WEIXIN_CIRCLE)
            } else {
                ToastHelper.showText("请先安装微信客户端")
            }
        }
        //qq
        dialogPoster.ui.qqLayout.setOnClickListener {

            if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                onSharePIC(this@JMInvitePartnerActivity, this@JMInvitePartnerActivity, bmp!!, SHARE_MEDIA.QQ)
            } else {
                ToastHelper.showText("请先安装QQ客户端")

            }

        }
        //qq空间
        dialogPoster.ui.qzoenLayout.setOnClickListener {
            if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QZONE)) {
                onSharePIC(this@JMInvitePartnerActivity, this@JMInvitePartnerActivity, bmp!!, SHARE_MEDIA.QZONE)
            } else {
                ToastHelper.showText("请先安装QQ客户端")
            }
        }
    }
    /**
     * 邀请信息回调
     */
    override fun onResponseInviteInfo(result: InvitePartnerResult) {
        // There are three outcomes. Code 1 with data shows the content. Code 1 with null data, or
        // any other code, shows the empty-state image with the server message and also toasts that
        // message.
        if (result.code == 1) {
            if (result.data == null) {
                ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,
                        result.message)
                ToastHelper.showText(result.message)
                return
            }
            ui.showContentView()
            ui.nameTv.text = result.data!!.inviterName.toString()
            ui.photoImg.setImageURI(result.data!!.inviterAvatar, true, false, R.mipmap.icon_default_photo_place)
            mBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
            // A new QR image of the inviter URL is generated each time a successful response with
            // data arrives.
            var erw_bmp = QrCodeGenerator.generateQrCode(result.data!!.inviterUrl, null)
            ui.erwImg.setImageBitmap(erw_bmp)

        } else {
            ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,
                    result.message)
            ToastHelper.showText(result.message)
        }
    }

    /**
     * 分享图片统一方法
     */
    fun onSharePIC(ctx: Context, activity: Activity, bitmap: Bitmap, share_media: SHARE_MEDIA) {
        // The share listener dismisses this once a share starts or ends.
        LoadingDialogUtil.showLoading(activity)
        // The same bitmap is used both as the shared image and as its thumbnail.
        val image = UMImage(ctx, bitmap)
        image.setThumb(
                UMImage(ctx, bitmap)
        )
        ShareAction(activity)
                .withMedia(image)
                .setPlatform(share_media).setCallback(object : UMShareListener {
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
                        ToastHelper.showText("分享失败$t")
                    }

                    override fun onCancel(platform: SHARE_MEDIA) {
                        LoadingDialogUtil.dismissLoading()
                        ToastHelper.showText("分享取消")
                    }
                }).share()

    }
    override fun onStart() {
        super.onStart()
        // activityName is set on every start, not only on first creation.
        activityName = "JMInvitePartnerActivity"
    }
}

/*
 * Shows an invite page for the partner status given in the launching intent, and lets the user
 * save it as a poster or share it. onCreate builds the layout, shows the loading view and asks the
 * presenter for invite info. The presenter answers through onResponseInviteInfo, which fills in
 * the inviter's name, avatar and QR code, or shows an empty state. The share button snapshots the
 * page into a bitmap and opens InviteShareDialog, whose buttons save that bitmap to the album or
 * send it through the UMeng share SDK. The dialogPoster field links the dialog opened in
 * onRequestShare to the share callback in onSharePIC.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_firend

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
import com.zd.university.library.QrCodeGenerator
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.view.showErrorState
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.InvitePartnerResult
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.poster.InviteShareDialog
import com.obviren.university.app.util.saveBitmapToAlbum
import com.obviren.university.app.util.captureBitmap
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.view.dialog.ZDDialogResult
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog

import org.jetbrains.anko.setContentView

class JMInviteFirendActivity : BaseJMActivity<InvitePartnerContract.InviteInfoView, InvitePartnerContract.InviteInfoPresenter>(),InvitePartnerContract.InviteInfoView{
    /**
     * Runs on every start, so the base class gets this fixed name each time the screen becomes
     * visible.
     */
    override fun onStart() {
        super.onStart()
        setActivityName("JMInvitePartnerActivity")
    }

    /**
     * Read from the ZDActivity.key2 extra, with 0 when the extra is absent, and passed to the
     * presenter as a string.
     */
    var statusPartner : Int = 0

    /**
     * Holds the launcher icon decoded after a successful response and is released in onDestroy.
     */
    var mBitmap: Bitmap? = null

    override var mPresenter : InvitePartnerContract.InviteInfoPresenter = InviteFriendPresenter(request)

    /**
     * Assigned at the start of onCreate, and every later use of ui depends on that; touching it
     * earlier throws.
     */
    lateinit var ui : InviteFriendLayout<JMInviteFirendActivity>

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The share SDK needs the result of activities it launches so that it can finish platform
        // flows and report back to its listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = InviteFriendLayout()
        ui.setContentView(this)
        // Gives a transparent status bar with light text; setTitleBar then offsets the toolbar so
        // it sits below the status bar.
        ImmersionBar.with(this).transparentStatusBar().navigationBarColor(R.color.color_gray_f3).statusBarDarkFont(false).init()
        ImmersionBar.setTitleBar(this, ui.toolbar)
        statusPartner  = intent.getIntExtra(ZDActivity.key2,0)
        ui.showLoadView()
        mPresenter.onRequestInviteInfo(statusPartner.toString())
        ui.shareTv.setOnClickListener {
            // Hiding the toolbar before the snapshot keeps it out of the poster; onRequestShare
            // shows it again right after capturing.
            ui.toolbar.visibility = View.GONE
            onRequestShare()
        }
        ui.backImg.setOnClickListener {
            onBack()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both checks together mean the bitmap is recycled at most once, and only while it is
        // still live.
        if (mBitmap != null) {
            if (!mBitmap!!.isRecycled) {
                this.mBitmap!!.recycle()
                mBitmap = null
            }
        }
    }

    lateinit var dialogPoster: InviteShareDialog
    /**
     * Each call captures a fresh bitmap and creates a new dialog, replacing dialogPoster, so the
     * share callbacks always dismiss the latest dialog.
     */
    fun onRequestShare(){
        val bitmap = ui.reLayout.captureBitmap()
        ui.toolbar.visibility = View.VISIBLE
        dialogPoster = InviteShareDialog(this,bitmap)
        dialogPoster.show()
        dialogPoster.ui.saveTv.setOnClickListener {
            val rxPermission =  RxPermissions(this)
            val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val permissionRequester= RxPermissionRequester(this, rxPermission)
            // Saving the poster to the album needs the storage permission
            if(permissionRequester.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                // Without the permission, an explanation dialog comes first. Confirming registers
                // the result callback before the request is sent, so the answer has somewhere to
                // go. A result of 1 saves the poster, and any other result does nothing.
                // Cancelling only closes the dialog.
                val dialogPermission = RxPermissionDialog(this, ZDDialogResult("示例应用权限申请","当前功能需要外部存储的读写权限，将保存照片至相册","授权","取消"))
                dialogPermission.show()
                dialogPermission.setDialogCallback(object :
                    ZDDialogCallback {
                    override fun onConfirm() {
                        dialogPermission.dismiss()
                        permissionRequester.setOnPermissionCallBack(object :RxPermissionRequester.PermissionCallback{
                            override fun onPermissionResult(result: Int) {
                                if(result == 1){
                                    saveBitmapToAlbum(bitmap, this@JMInviteFirendActivity)
                                }
                            }
                        })
                        permissionRequester.requestPermissions(permissions)
                    }

                    override fun onClose() {
                        dialogPermission.dismiss()
                    }
                })
            }else{
                // The permission is already granted, so the same bitmap is saved at once.
                saveBitmapToAlbum(bitmap, this)
            }
        }
        dialogPoster.ui.closeImg.setOnClickListener {
            dialogPoster.dismiss()
        }
        // Every share target first checks that its app is installed; if not, a toast is shown and
        // nothing is shared.
        dialogPoster.ui.wxLayout.setOnClickListener {
            val isInstallWx = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)
            if (isInstallWx) {
                onSharePIC(this, this, bitmap, SHARE_MEDIA.WEIXIN)
            } else {
                ToastHelper.showText("请先安装微信客户端")
            }
        }
        // Moments is checked as its own platform, although it uses the same install message as
        // chat.
        dialogPoster.ui.wxFLayout.setOnClickListener {
            val isInstallWx = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN_CIRCLE)
            if (isInstallWx) {
                onSharePIC(this, this, bitmap, SHARE_MEDIA.WEIXIN_CIRCLE)
            } else {
                ToastHelper.showText("请先安装微信客户端")
            }
        }
        dialogPoster.ui.qqLayout.setOnClickListener {
            val isInstallWx = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)
            if (isInstallWx) {
                onSharePIC(this, this, bitmap, SHARE_MEDIA.QQ)
            } else {
                ToastHelper.showText("请先安装QQ客户端")
            }
        }
        // QZone is checked separately from QQ but shows the same message when missing.
        dialogPoster.ui.qzoenLayout.setOnClickListener {
            val isInstallWx = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QZONE)
            if (isInstallWx) {
                onSharePIC(this, this, bitmap, SHARE_MEDIA.QZONE)
            } else {
                ToastHelper.showText("请先安装QQ客户端")
            }
        }

    }

    /**
     * Success requires both code 1 and non-null data. For example, code 1 with null data still
     * falls through to the empty view and the toast.
     */
    override fun onResponseInviteInfo(result: InvitePartnerResult) {
        val data = result.data
        if(result.code == 1 && data != null){
            ui.showContentView()
            // A fixed prefix is put before the inviter's name.
            ui.nameTv.text = "我是"+data.inviterName
            ui.photoImg.setImageURI(data.inviterAvatar,circleCrop = true,roundCorners = false,placeholderRes = R.mipmap.icon_default_photo_place)
            mBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
            // QR code for the invite link, generated without a center logo
            val bitmap = QrCodeGenerator.generateQrCode(data.inviterUrl, null)
            // The QR code encodes inviterUrl, so scanning the saved or shared poster opens the
            // invite link.
            ui.erwImg.setImageBitmap(bitmap)
        }else{
            // The server message is shown both on the empty view and as a toast.
            ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,result.message)
            ToastHelper.showText(result.message)
        }
    }

    /**
     * The same bitmap is used for the image and its thumbnail. Every callback clears the loading
     * dialog. Only a successful share closes dialogPoster, so after a cancel or error the poster
     * stays open and the user can try again. This method runs only from dialog buttons, after
     * dialogPoster has been assigned.
     */
    fun onSharePIC(ctx : Context, activity: Activity, bitmap : Bitmap, share_media : SHARE_MEDIA) {
        var w = UMImage(ctx, bitmap)
        val thumb = UMImage(ctx, bitmap)
        w.setThumb(thumb)
        ShareAction(activity).withMedia(w).setPlatform(share_media)
            .setCallback(object : UMShareListener {
                override fun onResult(platform: SHARE_MEDIA) {
                    LoadingDialogUtil.dismissLoading()
                    ToastHelper.showText("分享成功")
                    dialogPoster.dismiss()
                }

                override fun onCancel(platform: SHARE_MEDIA) {
                    LoadingDialogUtil.dismissLoading()
                    ToastHelper.showText("分享取消")
                }

                override fun onStart(platform: SHARE_MEDIA) {
                    LoadingDialogUtil.dismissLoading()
                }

                override fun onError(platform: SHARE_MEDIA, t: Throwable) {
                    LoadingDialogUtil.dismissLoading()
                    // The throwable's string form is added to the toast so that the failure reason
                    // is visible.
                    ToastHelper.showText("分享失败" + t)
                }
            })
            .share()

    }

}

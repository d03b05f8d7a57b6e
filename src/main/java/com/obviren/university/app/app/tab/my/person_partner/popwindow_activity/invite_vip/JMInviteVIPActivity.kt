/*
 * Shows the user's VIP invitation card with a QR code and lets them save or share a poster of it.
 * onCreate builds InviteVipUi, makes the status bar transparent and asks the presenter for the
 * card only when the intent carries a VIP count of at least 1. onResponseVIPCard fills in the card
 * number and QR bitmap and stores carId and createQRImage. onRequestShare reads both, so sharing
 * depends on a card having loaded first. The share button snapshots the poster and opens
 * InviteShareVIPDialog, whose buttons save it after a storage permission check or share it through
 * UMShareAPI.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_vip

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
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
import com.zd.university.library.LogUtil
import com.zd.university.library.QrCodeGenerator
import com.zd.university.library.ToastHelper
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.PartnerVipCardResult
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_vip.dialog.InviteShareVIPDialog
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.util.saveBitmapToAlbum
import com.obviren.university.app.util.viewToBitmap
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.ZDDialogResult
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog
import org.jetbrains.anko.setContentView

class JMInviteVIPActivity : BaseJMActivity<VipCardContract.VipCardView, VipCardContract.VipCardPresenter>(), VipCardContract.VipCardView {

    /**
     * Reassigned on every share tap; the success callback in onSharePIC dismisses whichever dialog
     * is current.
     */
    lateinit var dialogPoster: InviteShareVIPDialog
    override var mPresenter: VipCardContract.VipCardPresenter = InviteVipPresenter(request)
    lateinit var ui: InviteVipUi<JMInviteVIPActivity>
    /**
     * Stays empty until a successful card response and is passed into the share dialog.
     */
    var carId = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to UMShareAPI so the share library receives results from the screens it
        // opens.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = InviteVipUi()
        ui.setContentView(this)

        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.color_gray_f3)
                .statusBarDarkFont(false)
                .init()
        // Pads the toolbar so it sits below the now transparent status bar.
        ImmersionBar.setTitleBar(this, ui.toolbar)

        // Defaults to 0 when the extra is missing, which leads to the default view and no request.
        var vipCount = intent.getIntExtra(ZDActivity.key5, 0)

        ui.shareTv.setOnClickListener {
            // The toolbar is hidden so it is left out of the snapshot; onRequestShare shows it
            // again right after capturing.
            ui.toolbar.setVisibility(View.GONE)
            onRequestShare()
        }
        ui.backImg.setOnClickListener {
            onBack()
        }
        // The loading view stays until a presenter response or the default view replaces it.
        ui.showLoadView()
        if (vipCount >= 1) {
            mPresenter.requestVipCard()
        } else {
            ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,"VIP卡数量不足，请申请补卡")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The bitmap is recycled only if it has not been recycled already, and the reference is
        // cleared.
        mBitmap?.let { bitmap ->
            if (bitmap.isRecycled == false) {
                bitmap.recycle()
                mBitmap = null
            }
        }
    }

    /** 截取海报并弹出分享对话框 */
    fun onRequestShare() {
        LoadingDialogUtil.showLoading(this)
        // This one bitmap of reLayout is reused for saving and for both share targets.
        var setBitmap = viewToBitmap(ui
                .reLayout)
        ui.toolbar.setVisibility(View.VISIBLE)
        // createQRImage must have been set by a successful onResponseVIPCard; while it is still
        // null the !! throws.
        dialogPoster = InviteShareVIPDialog(this, setBitmap, createQRImage!!,carId)
        dialogPoster.show()
        LoadingDialogUtil.dismissLoading()
        dialogPoster.ui.saveTv.setOnClickListener {
            val rxPermissions = RxPermissions(this)
            val permissions: Array<String> = arrayOf(WRITE_EXTERNAL_STORAGE)
            val permissionHelper = RxPermissionRequester(this, rxPermissions)
            val permission = permissionHelper.checkPermission(WRITE_EXTERNAL_STORAGE)
            // Without permission, an explanatory dialog comes first, and the system request is
            // made only after the user confirms.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                val dialog = RxPermissionDialog(this, ZDDialogResult("示例应用权限申请", "当前功能需要外部存储的读写权限，将保存照片至相册", "授权", "取消"))
                dialog.show()
                dialog.setCallback(object : ZDDialogCallback {
                    override fun onConfirm() {
                        dialog.dismiss()
                        // The callback is assigned before requestPermissions so that the result
                        // reaches it.
                        permissionHelper.rxPermissionsCallBack = object : RxPermissionRequester.PermissionCallback {
                            override fun onPermissionResult(result: Int) {
                                when (result) {
                                    // Only result 1 saves the poster; any other value is ignored.
                                    1 -> {
                                        saveBitmapToAlbum(setBitmap, this@JMInviteVIPActivity)
                                    }
                                }
                            }
                        }
                        permissionHelper.requestPermissions(permissions)
                    }

                    override fun onClose() {
                        dialog.dismiss()
                    }
                })

            } else {
                saveBitmapToAlbum(setBitmap, this)
            }
        }

        dialogPoster.ui.closeImg.setOnClickListener {
            dialogPoster.dismiss()
        }


        dialogPoster.ui.wxLayout.setOnClickListener {
            var umShareAPI = UMShareAPI.get(this);
            // Checks that the client is installed before sharing; if not, only a toast is shown.
            var isInstallClient = umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)
            if (isInstallClient) {
                onSharePIC(this,
                        this,
                        setBitmap,
                        SHARE_MEDIA.WEIXIN)
            } else {
                ToastHelper.showText("请先安装微信客户端");
            }
        }
        dialogPoster.ui.qqLayout.setOnClickListener {
            var umShareAPI = UMShareAPI.get(this);
            var isInstallClient = umShareAPI.isInstall(this, SHARE_MEDIA.QQ)
            if (isInstallClient) {
                onSharePIC(this,
                        this,
                        setBitmap,
                        SHARE_MEDIA.QQ)
            } else {
                ToastHelper.showText("请先安装QQ客户端");
            }
        }
    }

    /**
     * Holds the QR code for the card URL and stays null until a successful response.
     */
    var createQRImage: Bitmap? = null


    override fun onResponseVIPCard(result: PartnerVipCardResult) {
        when (result.code) {
            // Code 1 takes the success path. Any other code shows result.message both as a toast
            // and in the default view.
            1 -> {
                ui.showContentView()
                carId = result.data.cardId
                // For example, a cardId of 123 is shown as "No.123".
                ui.cardID.setText("No." + result.data.cardId)
                var long = "长链5:" + (result.data.url)
                LogUtil.logChunked(long)
                // onDestroy recycles this bitmap.
                mBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher);
                // The QR code encodes result.data.url, the same value logged above.
                createQRImage = QrCodeGenerator.generateQrCode(result.data.url, null)
                ui.erwImg.setImageBitmap(createQRImage)
            }
            else -> {
                ToastHelper.showText(result.message)
                ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,result.message)
            }
        }

    }

    var mBitmap: Bitmap? = null

    /**
     * 分享图片
     */
    fun onSharePIC(ctx: Context, activity: Activity, bitmap: Bitmap, share_media: SHARE_MEDIA) {
        val image = UMImage(ctx, bitmap)
        // The same bitmap serves as both the shared image and its thumbnail.
        val thumb = UMImage(ctx, bitmap)
        image.setThumb(thumb)
        // Every callback path dismisses the loading dialog; only onResult also closes the poster
        // dialog.
        ShareAction(activity).withMedia(image).setPlatform(share_media).setCallback(object : UMShareListener {
            override fun onStart(platform: SHARE_MEDIA) {
                /**
                 * @param platform 平台类型
                 * @desc 分享开始的回调
                 */

                LoadingDialogUtil.dismissLoading()
            }

            override fun onResult(platform: SHARE_MEDIA) {
                /**
                 * @param platform 平台类型
                 * @desc 分享成功的回调
                 */
                LoadingDialogUtil.dismissLoading()
                ToastHelper.showText("分享成功")
                dialogPoster.dismiss();
            }

            override fun onCancel(platform: SHARE_MEDIA) {
                /**
                 * @param platform 平台类型
                 * @desc 分享取消的回调
                 */
                LoadingDialogUtil.dismissLoading()
                ToastHelper.showText("分享取消")
            }

            override fun onError(platform: SHARE_MEDIA, t: Throwable) {
                /**
                 * @param platform 平台类型
                 * @param t 错误原因
                 * @desc 分享失败的回调
                 */
                LoadingDialogUtil.dismissLoading()

                // The error is appended to the toast using the Throwable's string form.
                ToastHelper.showText("分享失败" + t)
            }

        }).share()
    }

    override fun onStart() {
        super.onStart()
        setActivityName("JMInviteVIPActivity")
    }

}

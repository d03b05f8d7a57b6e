/*
 * Displays a partner VIP card. onCreate asks InvitePartnerModel for the card only when the count
 * in the intent is at least one. The model answers through onResponseVipCard, which draws a QR
 * code of the card URL and fills in the exchange code from a shortened link. onRequestShare
 * snapshots the UI's content view into a bitmap, shows it in a PosterDialog2 and wires that
 * dialog's save, close and WeChat buttons to the same bitmap. Shares go through the Umeng API,
 * whose activity results are forwarded in onActivityResult.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_vip

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle

import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zd.university.library.DialogHelper
import com.zd.university.library.AppLogger
import com.zd.university.library.ShortUrlCallback
import com.zd.university.library.ShortUrlUtil
import com.zd.university.library.QrCodeUtil
import com.zd.university.library.ToastUtil
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.InvitePartnerCallback
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.InvitePartnerModel
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.PartnerVipCardResult
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.poster.PosterDialog2
import com.obviren.university.app.util.BitmapUtil
import com.zd.university.library.rx.PermissionRequester
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.R

import java.util.UUID

import org.jetbrains.anko.setContentView

/**
 * Shows the partner's VIP card as a QR code with its exchange code and lets it be shared as a poster.
 */
class InvitePartnerVIPActivity : ZDActivity(), InvitePartnerCallback {
    /**
     * Built in onCreate before anything else touches it; every handler below reads ui.contentView,
     * so none of them may run before onCreate.
     */
    lateinit var ui: InvitePartnerVIPUi<InvitePartnerVIPActivity>
    lateinit var model: InvitePartnerModel
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = InvitePartnerVIPUi(this)
        ui.setContentView(this)
        // The model is given this activity as its callback, so its answer arrives in
        // onResponseVipCard.
        model = InvitePartnerModel(request, this)
        // A missing extra defaults to 0, so the placeholder branch is taken instead of a request.
        val vipNum = intent.getIntExtra(firstKey, 0)
        ui.showLoading()
        if (vipNum >= 1) {
            onRequestVipCard()
        } else {
            ui.showPlaceholder(R.mipmap.icon_partner_team_list_noplace, "VIP卡数量不足，请申请补卡")
        }
    }

    override fun onBackFinish() {
        onBack()
    }

    /**
     * Assigned only in onRequestShare; onSharePIC's success handler dismisses it, so a share must
     * not start before onRequestShare has run.
     */
    lateinit var dialogPoster: PosterDialog2
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Umeng needs the result of the share flow to reach the listener set in onSharePIC.
        UMShareAPI.get(this@InvitePartnerVIPActivity).onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestShare() {
        DialogHelper.showLoading(this)
        // The snapshot is taken once, and the save, WeChat and Moments handlers all reuse this
        // same bitmap b.
        val b = BitmapUtil.createBitmap(ui.contentView)
        dialogPoster = PosterDialog2(this@InvitePartnerVIPActivity, b)
        dialogPoster.show()
        DialogHelper.hide()
        dialogPoster.views.saveButton.setOnClickListener {
            val rxPermissions = RxPermissions(this@InvitePartnerVIPActivity)
            // Saving runs only if the requester reports code 1 for this pair of permissions.
            val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val permissionRequester = PermissionRequester(this@InvitePartnerVIPActivity, rxPermissions)
            permissionRequester.setCallback(object : PermissionRequester.PermissionCallback {
                override fun onResult(code: Int) {
                    // 1: permissions granted
                    if (code == 1) {
                        // A random UUID name means each save writes a new file instead of
                        // overwriting an earlier poster.
                        val name1 = UUID.randomUUID().toString() + ".jpg"
                        BitmapUtil.saveBitmap(b, name1, this@InvitePartnerVIPActivity, ui.contentView)
                    }
                }
            })
            permissionRequester.request(permissions)
        }
        dialogPoster.views.closeButton.setOnClickListener {
            dialogPoster.dismiss()
            // Drawing resources on the content view are released on close, as they are after every
            // share outcome.
            BitmapUtil.ondestroyDrawing(ui.contentView)
        }
        dialogPoster.views.weixinButton.setOnClickListener {
            // Each button checks that its own platform is installed and shows a toast instead of
            // sharing if it is not.
            if (UMShareAPI.get(this@InvitePartnerVIPActivity).isInstall(this@InvitePartnerVIPActivity, SHARE_MEDIA.WEIXIN)) {
                onSharePIC(this@InvitePartnerVIPActivity, this@InvitePartnerVIPActivity, b, SHARE_MEDIA.WEIXIN)
            } else {
                ToastUtil.show("请先安装微信客户端")
            }
        }
        dialogPoster.views.circleButton.setOnClickListener {
            if (UMShareAPI.get(this@InvitePartnerVIPActivity).isInstall(this@InvitePartnerVIPActivity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                onSharePIC(this@InvitePartnerVIPActivity, this@InvitePartnerVIPActivity, b, SHARE_MEDIA.WEIXIN_CIRCLE)
            } else {
                ToastUtil.show("请先安装微信客户端")
            }
        }
    }

    fun onSharePIC(ctx: Context,
                   activity: Activity,
                   bitmap: Bitmap,
                   platform: SHARE_MEDIA) {
        val image = UMImage(ctx, bitmap)
        // The same bitmap also serves as the share thumbnail.
        image.setThumb(UMImage(ctx, bitmap))
        ShareAction(activity).withMedia(image)
                .setPlatform(platform)
                .setCallback(object : UMShareListener {
                    override fun onStart(share_media: SHARE_MEDIA) {
                        DialogHelper.hide()
                    }

                    override fun onResult(share_media: SHARE_MEDIA) {
                        DialogHelper.hide()
                        ToastUtil.show("分享成功")
                        // Only a successful share dismisses the poster; on error or cancel it
                        // stays open.
                        dialogPoster.dismiss()
                        BitmapUtil.ondestroyDrawing(ui.contentView)
                    }

                    override fun onError(share_media: SHARE_MEDIA, e: Throwable) {
                        DialogHelper.hide()
                        ToastUtil.show("分享失败" + e)
                        BitmapUtil.ondestroyDrawing(ui.contentView)
                    }

                    override fun onCancel(share_media: SHARE_MEDIA) {
                        DialogHelper.hide()
                        ToastUtil.show("分享取消")
                        BitmapUtil.ondestroyDrawing(ui.contentView)
                    }
                }).share()
    }

    override fun onRequestVipCard() {
        model.onRequestVipCard()
    }

    var mBitmap: Bitmap? = null
    override fun onResponseVipCard(result: PartnerVipCardResult) {
        // Only code 1 counts as success; any other code shows result.message.
        if (result.code == 1) {
            ui.hideLoading()
            AppLogger.log("长链5:" + result.data.url)
            // Shortening is asynchronous, so the exchange code text appears only when this
            // callback fires. For example, a short URL ending in "?code=AB12" yields AB12. If the
            // parameter is absent, getQueryParameter returns null and the label shows "null".
            ShortUrlUtil.shorten(result.data.url,object:ShortUrlCallback {
                override  fun onResult(shortUrl: String) {
                    var  uri= Uri.parse(shortUrl)
                    var code = uri.getQueryParameter("code");
                    ui.exchangeCodeView.text = "兑换码："+code
                }
            })
            // The launcher icon is kept in mBitmap so that onDestroy can recycle it.
            mBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
            // The QR code encodes the long URL, not the shortened one.
            val bitmap = QrCodeUtil.create(result.data.url, mBitmap)
            ui.qrImageView.setImageBitmap(bitmap)
        } else {
            ToastUtil.show(result.message)
            ui.showPlaceholder(R.mipmap.icon_partner_team_list_noplace, result.message)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The bitmap is recycled only if it has not been recycled already. It is then set to null
        // so a later check skips it.
        if (mBitmap != null && !mBitmap!!.isRecycled) {
            mBitmap!!.recycle()
            mBitmap = null
        }
    }
}

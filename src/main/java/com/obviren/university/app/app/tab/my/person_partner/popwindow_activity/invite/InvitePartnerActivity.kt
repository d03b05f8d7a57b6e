/*
 * Shows a partner invitation and shares images of it. onCreate builds InvitePartnerUi, binds
 * InvitePartnerModel to the request and to this activity as callback, reads a status from the
 * intent, shows loading and requests invite info for that status. The model answers through
 * onResponseInviteInfo. On success it fills in the inviter name and avatar and a QR code of the
 * invite URL. Otherwise it shows a placeholder and a toast. onSharePIC sends a bitmap through the
 * Umeng share SDK. onActivityResult hands results on to UMShareAPI.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.zd.university.library.DialogHelper
import com.zd.university.library.QrCodeUtil
import com.zd.university.library.ToastUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.InvitePartnerCallback
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.InvitePartnerModel
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.InvitePartnerResult
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.poster.PosterDialog2
import com.obviren.university.app.util.BitmapUtil
import com.obviren.university.app.app.base.old_base.ZDActivity
import org.jetbrains.anko.setContentView

class InvitePartnerActivity : ZDActivity(),
    InvitePartnerCallback {
    lateinit var ui: InvitePartnerUi<InvitePartnerActivity>
    lateinit var model: InvitePartnerModel

    override fun onBackFinish() {
        onBack()
    }

    /**
     * Read from the second intent key, defaulting to 0. It is also given to the UI and sent as the
     * request type.
     */
    var statusPartner = 0

    /**
     * Holds the decoded launcher icon so that onDestroy can recycle it.
     */
    var mBitmap: Bitmap? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = InvitePartnerUi(this)
        ui.setContentView(this)

        model = InvitePartnerModel(getRequest(), this)

        val orderId = intent.getStringExtra(ZDActivity.firstKey())
        statusPartner = intent.getIntExtra(ZDActivity.secondKey(), 0)
        ui.setStatusPartner(statusPartner)
        ui.showLoading()
        // The status goes out as a string, so a status of 2 requests type "2".
        onRequestInviteInfo(statusPartner.toString())
    }

    @Override
    override fun onDestroy() {
        super.onDestroy()
        // Recycles only a bitmap that is not already recycled, then drops the reference.
        if (mBitmap != null) {
            if (!mBitmap!!.isRecycled) {
                mBitmap!!.recycle()
                mBitmap = null
            }
        }
    }

    override fun onRequestShare() {

    }

    override fun onRequestInviteInfo(type: String) {
        model.onRequestInviteInfo(type)
    }

    @Override
    override fun onResponseInviteInfo(result: InvitePartnerResult) {

        // Success needs both code 1 and non-null data. Code 1 with null data goes to the
        // placeholder branch with result.message.
        if (result.code == 1 && result.data != null) {
            ui.showContent()
            ui.inviterNameView().text = result.data!!.inviterName.toString()
            ui.inviterAvatarView().setImageURI(result.data!!.inviterAvatar, true, false,R.mipmap.icon_default_photo_place)


            // QR code of the invite link, drawn with the launcher icon
            mBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
            // The icon bitmap is handed to createQrCode together with the invite URL.
            val qrCode = QrCodeUtil.createQrCode(result.data!!.inviterUrl,mBitmap)
            ui.qrCodeView().setImageBitmap(qrCode)

        } else {
            // The same message goes to both the placeholder and the toast.
            ui.showPlaceholder(R.mipmap.icon_partner_team_list_noplace, result.message)
            ToastUtil.show(result.message)
        }

    }


    @Override
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Umeng needs this forwarding so that results from the share platforms' screens reach the
        // share callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The bitmap serves as both the shared image and its thumbnail.
     */
    fun onSharePIC(ctx: Context, activity: Activity, bitmap: Bitmap, shareMedia: SHARE_MEDIA) {
        val image = UMImage(ctx, bitmap)
        image.setThumb(UMImage(ctx, bitmap))
        ShareAction(activity).withMedia(image).setPlatform(shareMedia).setCallback(object : UMShareListener {

            override fun onStart(share_media: SHARE_MEDIA) {
                // The loading dialog is dismissed as soon as sharing starts, and again in every
                // later callback.
                DialogHelper.dismissLoading()
            }

            override fun onResult(share_media: SHARE_MEDIA) {
                DialogHelper.dismissLoading()
                ToastUtil.show("分享成功")
                // dialogPoster is lateinit, so it must be assigned before a successful result
                // arrives or this line throws.
                dialogPoster.dismiss()
                // The result, error and cancel callbacks all end by passing ui.shareView() to
                // BitmapUtil.ondestroyDrawing.
                BitmapUtil.ondestroyDrawing(ui.shareView())

            }

            override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                DialogHelper.dismissLoading()
                ToastUtil.show("分享失败" + throwable)
                BitmapUtil.ondestroyDrawing(ui.shareView())
            }

            override fun onCancel(share_media: SHARE_MEDIA) {
                DialogHelper.dismissLoading()
                ToastUtil.show("分享取消")
                BitmapUtil.ondestroyDrawing(ui.shareView())
            }

        }).share()
    }
    /**
     * Must be assigned before onResult in onSharePIC reads it.
     */
    lateinit var dialogPoster: PosterDialog2
}

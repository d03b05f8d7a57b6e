package com.obviren.university.app.util.share.post

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareData
import com.obviren.university.app.util.share.ShareListener
import com.zd.university.library.QrCodeGenerator

/**
 * The poster of a course, chapter or live: the page's picture, its title and description and a
 * QR code of its link, all inside activityDialogSharePosterBitmapBg, which callers draw into a
 * bitmap to save or share. The row below reports the tapped entry to the listener: 0 save,
 * 1 WeChat, 2 WeChat Moments, 3 QQ, 4 QQ Zone, 5 close.
 */
class PostersShareDialog(context: Context?, private val data: CourseShareData?, private val bitmap: Bitmap?) :
    Dialog(context!!, R.style.myDialogPosterStyle) {

    private var shareListener: ShareListener? = null

    fun setShareListener(listener: ShareListener) {
        shareListener = listener
    }

    fun setOnShareListener(listener: ShareListener) = setShareListener(listener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_posters_share)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setGravity(Gravity.BOTTOM)
        findViewById<ImageView>(R.id.dialogPostersShareImg)?.setImageBitmap(bitmap)
        findViewById<TextView>(R.id.dialogPostersShareTitle)?.text = data?.title ?: ""
        findViewById<TextView>(R.id.dialogPostersShareDesc)?.text = data?.desc ?: ""
        if (!data?.link.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.dialogPostersShareQr)?.setImageBitmap(QrCodeGenerator.generateQrCode(data?.link, null))
        }
        listOf(
            R.id.dialogPostersShareSave, R.id.dialogPostersShareWechat, R.id.dialogPostersShareMoments,
            R.id.dialogPostersShareQq, R.id.dialogPostersShareQzone, R.id.dialogPostersShareClose
        ).forEachIndexed { type, id ->
            findViewById<TextView>(id)?.setOnClickListener { shareListener?.onShareType(type) }
        }
    }
}

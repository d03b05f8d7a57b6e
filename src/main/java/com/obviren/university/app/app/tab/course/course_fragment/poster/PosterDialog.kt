/*
 * Shows a course share poster as a dialog at the bottom of the screen. The constructor stores the
 * share result and the context. onCreate builds the view through PosterLayout, which fills that
 * object's view fields, then copies the course title, teacher, local user name and a QR code of
 * the course link into them. The background is either a remote image or a bundled one chosen by
 * group. show then restyles the window, and dismiss frees the icon bitmap that the QR code was
 * drawn with.
 */
package com.obviren.university.app.app.tab.course.course_fragment.poster

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.zd.university.library.LocalStorage
import com.zd.university.library.QrCodeGenerator
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.StorageKeys

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.runOnUiThread

class PosterDialog(ctx: Context,result: CourseShareResult): Dialog(ctx,R.style.dialog) {

    //内容数据
    var shareResult: CourseShareResult = result
    //二维码中间的图标
    var posterBitmap: Bitmap?=null
    //主界面
    var posterLayout = PosterLayout()
    //上下文
    var ownerContext = ctx

    /**
     * Builds the view tree with this dialog as the Anko owner; as a side effect, it fills
     * posterLayout's fields.
     */
    fun createView(ctx: Context): View {
        return posterLayout.createView( AnkoContext.create(ctx, this) )
    }

    override fun dismiss() {
        // The icon is recycled after super.dismiss() hides the dialog; on a second dismiss the
        // field is already null, so nothing runs.
        super.dismiss()
        posterBitmap?.let {
            if (!it.isRecycled){
                it.recycle()
                posterBitmap = null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before any access to posterLayout fields, because createView is what
        // assigns them.
        setContentView(createView(ownerContext))
        setCancelable(true)
        // Tapping the outer layout closes the dialog.
        posterLayout.layout.setOnClickListener {
            dismiss()
        }
        // Giving the inner layout a click listener makes it clickable, so taps on the poster
        // content are consumed here instead of reaching the outer layout's dismiss listener.
        posterLayout.clickLayout.setOnClickListener {
        }
        shareResult.data?.let {
            posterLayout.titleTv.text = it.title
            // A non-empty cover URL hides the title block and shows the remote image; an empty one
            // falls back to a bundled image picked by groupId.
            if (it.shareBackgroundCover.isNotEmpty()){
                posterLayout.bgPICImg.visibility = View.VISIBLE
                posterLayout.topLayout.visibility = View.GONE
                val options = RequestOptions()
                // submit() loads with no view target, so the result arrives only through the
                // listener; returning true in both callbacks marks the event as handled.
                Glide.with(context)
                        .applyDefaultRequestOptions(options)
                        .asBitmap()
                        .load(it.shareBackgroundCover)
                        .listener(object : RequestListener<Bitmap> {
                            override fun onResourceReady(bitmap: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                // Posted to the main thread because the image view must be changed
                                // there.
                                context.runOnUiThread {
                                    posterLayout.bgPICImg.setImageBitmap(bitmap)
                                }
                                return true
                            }

                            // On failure the image view keeps whatever it already showed.
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                                return true
                            }
                        })
                        .submit()
            }else{
                posterLayout.topLayout.visibility = View.VISIBLE
                posterLayout.bgPICImg.visibility = View.VISIBLE
                // Group ids map to bundled posters out of numeric order, e.g. groupId 2 shows
                // default4 and 6 shows default3; any id outside 1..6 uses default1.
                when(it.groupId){
                    1 -> posterLayout.bgPICImg.setImageResource(R.mipmap.icon_course_poster_default1)
                    2 -> posterLayout.bgPICImg.setImageResource(R.mipmap.icon_course_poster_default4)
                    3 -> posterLayout.bgPICImg.setImageResource(R.mipmap.icon_course_poster_default6)
                    4 -> posterLayout.bgPICImg.setImageResource(R.mipmap.icon_course_poster_default5)
                    5 -> posterLayout.bgPICImg.setImageResource(R.mipmap.icon_course_poster_default2)
                    6 -> posterLayout.bgPICImg.setImageResource(R.mipmap.icon_course_poster_default3)
                    else -> posterLayout.bgPICImg.setImageResource(R.mipmap.icon_course_poster_default1)
                }
            }
            it.teacherInfo?.let {
                posterLayout.tNameTv.text = it.name
                // An empty teacher title hides the position view rather than showing a blank
                // label.
                if (it.title.isNotEmpty()) {
                    posterLayout. tZwTv .text = it.title
                    posterLayout. tPosView .visibility = View.VISIBLE
                } else {
                    posterLayout. tPosView .visibility = View.GONE
                }
            }
            // A stored name N gives the text 我是N; an empty name falls back to the fixed text
            // below.
            val userName = LocalStorage.createDialogBuilder(ownerContext).getString(StorageKeys.name)
            if (userName.isNotEmpty()) {
                posterLayout.myNameTv.text = "我是$userName"
            } else {
                posterLayout.myNameTv.text = "我是示例课堂"
            }

            // Decoded fresh on each onCreate and kept in posterBitmap so dismiss can recycle it.
            posterBitmap =  BitmapFactory.decodeResource(ownerContext.getResources(), R.mipmap.ic_launcher)
            // Encodes the course link with the launcher icon as the centre image.
            val bitmapt = QrCodeGenerator.generateQrCode(it.link, posterBitmap)
            posterLayout.erwImg.setImageBitmap(bitmapt)
        }
    }

    override fun show() {
        // The window attributes are set after super.show(), so they are applied to the shown
        // window on every call.
        super.show()
        val window = this.window
        val wlp = window?.attributes
        // Anchors the dialog to the bottom at full screen width with no decor padding, then
        // applies the poster animation style.
        wlp?.gravity = Gravity.BOTTOM
        wlp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.attributes = wlp
        window?.setWindowAnimations(R.style.myDialogPosterStyle)
    }

}

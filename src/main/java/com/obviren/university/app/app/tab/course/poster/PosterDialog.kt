/*
 * Builds a bottom-anchored poster dialog from a CourseShareResult. onCreate sets the Anko layout
 * held in `views`. It then fills in the title, a poster image, the teacher fields, a greeting and
 * a QR image for the share link. The poster image is either loaded from the network cover or
 * picked by groupId from bundled images. The icon bitmap handed to QrCodeUtils is kept in qrBitmap
 * so dismiss can recycle it, and show resizes the window only after super.show().
 */
package com.obviren.university.app.app.tab.course.poster

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.obviren.university.app.AppConfig
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.zd.university.library.HttpClient
import com.zd.university.library.QrCodeUtils
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.runOnUiThread

class PosterDialog(ctx: Context, result : CourseShareResult) : Dialog(ctx, R.style.dialog) {

    var views = PosterViews()
    var shareResult = result
    var hostContext = ctx
    /**
     * Decoded launcher icon passed to QrCodeUtils; null until onCreate runs with non-null data,
     * and reset to null by dismiss.
     */
    var qrBitmap : Bitmap? = null


    override fun dismiss() {
        super.dismiss()

        qrBitmap?.let {
            if(!it.isRecycled){
                it.recycle()

                qrBitmap = null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(createContentView(hostContext))
        setCancelable(true)

        views.closeButton.setOnClickListener {
            dismiss()
        }

        // A listener that does nothing makes blankArea clickable, so taps on it are consumed there
        // instead of reaching views beneath it.
        views.blankArea.setOnClickListener(NoOpClickListener)

        // With no data nothing below runs, so the layout keeps its defaults and no QR bitmap is
        // created.
        shareResult.data?.let { data ->

            views.courseTitle.text = data.title
            // A non-empty cover URL is loaded over the network; an empty one falls back to a
            // bundled image.
            if(data.shareBackgroundCover.isNotEmpty()){
                views.posterImage.visibility = View.VISIBLE
                views.defaultPosterView.visibility = View.GONE

                val requestOption = RequestOptions()
                // Both listener callbacks return true, so Glide treats the outcome as handled. On
                // success the bitmap is set by hand through runOnUiThread; on failure nothing is
                // set.
                Glide.with(context)
                        .b(requestOption)
                        .asBitmap()
                        .load(data.shareBackgroundCover)
                        .b(object : RequestListener<Bitmap> {
                            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                context.runOnUiThread {
                                    views.posterImage.setImageBitmap(resource)
                                }
                                return true
                            }

                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                                return true
                            }
                        })
                        .submit()
            }else{
                views.defaultPosterView.visibility = View.VISIBLE
                views.posterImage.visibility = View.VISIBLE

                // Examples: groupId 2 gives default4 and 5 gives default2; any id outside 1..6
                // gets default1, the same as groupId 1.
                val asset = when(data.groupId){
                    1 -> R.mipmap.icon_course_poster_default1
                    2 -> R.mipmap.icon_course_poster_default4
                    3 -> R.mipmap.icon_course_poster_default6
                    4 -> R.mipmap.icon_course_poster_default5
                    5 -> R.mipmap.icon_course_poster_default2
                    6 -> R.mipmap.icon_course_poster_default3
                    else -> R.mipmap.icon_course_poster_default1
                }
                views.posterImage.setImageResource(asset)
            }

            // Without teacherInfo the name and title views keep whatever the layout set.
            data.teacherInfo?.let { teacher ->
                views.teacherName.text = teacher.name
                // An empty title hides the whole title container, not only its text.
                if(teacher.title.isNotEmpty()){
                    views.teacherTitle.text = teacher.title
                    views.teacherTitleContainer.visibility = View.VISIBLE
                }else{
                    views.teacherTitleContainer.visibility = View.GONE
                }
            }
            // The greeting prefixes the stored nickname; an empty nickname gets the fixed fallback
            // text instead.
            val name = HttpClient.getInstance(hostContext).getNickname(AppConfig.UserPrefs.nickname())
            if(name.isNotEmpty()){
                views.greetingText.text = "我是${name}"
            }else{
                views.greetingText.text = "我是星禾学堂"
            }

            // Decoded again on each onCreate; dismiss recycles it once the dialog closes.
            qrBitmap = BitmapFactory.decodeResource(hostContext.resources, R.mipmap.ic_launcher)
            val qr = QrCodeUtils.create(data.link, qrBitmap)
            views.qrImage.setImageBitmap(qr)
        }
    }

    override fun show() {
        super.show()

        // Changed after super.show() so the attributes apply to the shown window. BOTTOM gravity,
        // MATCH_PARENT width and zero decor padding give a full-width panel on the bottom edge.
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        params.width = ViewGroup.LayoutParams.MATCH_PARENT

        window.decorView.setPadding(0, 0, 0, 0)

        window.attributes = params
        window.setWindowAnimations(R.style.myDialogPosterStyle)
    }

    /**
     * Must run before any `views` field is used, since those views exist only once createView has
     * built them with this dialog as owner.
     */
    fun createContentView(context: Context) : View {
        return views.createView(AnkoContext.create(context, this))
    }

    /**
     * A single shared instance, because the listener keeps no state.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            /* empty */
        }
    }
}

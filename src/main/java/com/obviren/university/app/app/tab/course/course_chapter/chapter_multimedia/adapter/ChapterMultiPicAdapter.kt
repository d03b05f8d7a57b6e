/*
 * Shows one chapter picture per list row in a zoomable, pannable image view. The binder inflates
 * the row and passes each bean to its holder. The holder shows a placeholder, clears its earlier
 * download and asks Glide to fetch the bean's img URL as a local file. The nested target toggles
 * the row's progress bar through Glide's load callbacks. When the file is ready, the target reads
 * the picture's size to pick a long-picture or a normal layout.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ChapterMultiMediaPicBean
import me.drakeet.multitype.ItemViewBinder
import java.io.File

class ChapterMultiPicAdapter : ItemViewBinder<ChapterMultiMediaPicBean, ChapterMultiPicAdapter.PicViewHolder>() {

    override fun onBindViewHolder(holder: PicViewHolder, item: ChapterMultiMediaPicBean) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PicViewHolder {
        val rootView = inflater.inflate(R.layout.item_chapter_multi_pic, parent, false)
        return PicViewHolder(rootView)
    }

    class PicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context
        var imageView: SubsamplingScaleImageView
        val progressBar: ProgressBar
        /**
         * Target of this holder's latest download, kept so the next bind can clear it; without
         * that, a recycled row could receive a slower, earlier picture.
         */
        private var picTarget: PicImageTarget? = null

        init {
            imageView = itemView.findViewById(R.id.itemChapterMultiPicImg) as SubsamplingScaleImageView
            progressBar = itemView.findViewById(R.id.loading_play_progressbar) as ProgressBar
        }


        fun bind(bean: ChapterMultiMediaPicBean) {
            // Reset to the placeholder first so a recycled row does not keep showing the previous
            // item's picture until the new file arrives.
            imageView.setImage(ImageSource.resource(R.mipmap.icon_default_shop_place))
            loadImage(context, bean.img, imageView)

        }

        private fun loadImage(context: Context, url: String, view: SubsamplingScaleImageView) {
            // Double-tap-drag and pinch zoom are off and only panning stays on; the minimum scale
            // type set below is replaced in the target once the picture's size is known.
            view.setQuickScaleEnabled(false)
            view.setMaxScale(15f)
            view.setZoomEnabled(false)
            view.setPanEnabled(true)
            view.setMinimumScaleType(3)
            val glide = Glide.with(context)
            // 下载为本地文件后再交给 SubsamplingScaleImageView 显示
            picTarget?.let { glide.clear(it) }
            picTarget = glide.download(url)
                    .into(PicImageTarget(context, view, this))
        }


        class PicImageTarget(private val context: Context, private val view: SubsamplingScaleImageView, private val holder: PicViewHolder) : SimpleTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                holder.progressBar.visibility = View.GONE
                // 取得图片的宽高
                val options = BitmapFactory.Options()
                // 只解析图片边沿，获取宽高
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(resource.absolutePath, options)
                val w = options.outWidth
                val h = options.outHeight
                // 恢复标志位
                options.inJustDecodeBounds = false
                val windowManager = ContextCompat.getSystemService(context, WindowManager::class.java)
                // 取得屏幕的高宽
                val sw = windowManager?.defaultDisplay?.width ?: 0
                // Without a window manager or display, both screen sizes fall back to 0, so h >=
                // sh holds for any decoded height and the ratio alone decides.
                val sh = if (windowManager?.defaultDisplay != null) windowManager.defaultDisplay.height else 0

                // h / w is integer division: on a 1080x1920 screen, a 1000x3000 picture gives 3
                // and counts as long, while 1000x2999 gives 2 and stays normal; a 600x1800 picture
                // has ratio 3 but is shorter than the screen, so it is normal too.
                if ((h >= sh && (h / w) >= 3)) { // 长图
                    view.setMinimumScaleType(2)
                    // Long pictures open at scale 0.5, centred on source point (0, 0), with
                    // orientation 0.
                    view.setImage(ImageSource.uri(Uri.fromFile(resource)),
                            ImageViewState(0.5f, PointF(0f, 0f), 0))
                } else { // 普通图片
                    view.setMinimumScaleType(3)
                    view.setImage(ImageSource.uri(Uri.fromFile(resource)))
                    view.setDoubleTapZoomStyle(3)
                }
            }


            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
                // Shown while a download runs; onResourceReady, onLoadCleared and onLoadFailed
                // each hide it again.
                holder.progressBar.visibility = View.VISIBLE
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                super.onLoadCleared(placeholder)
                holder.progressBar.visibility = View.GONE
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                holder.progressBar.visibility = View.GONE
            }


        }

    }
}

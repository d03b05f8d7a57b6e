/*
 * Binds CourseDetailsIntroDetail items into a MultiType list, one image row each.
 * onCreateViewHolder inflates the row layout. The holder's bind loads the item's image URL through
 * GlideImageView and hides the content layout once the progress listener reports completion. It
 * then sizes the image from the item's width and height.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_introduct

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zd.university.library.glide.GlideImageView
import com.zd.university.library.glide.progress.OnProgressListener
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsIntroDetail
import com.obviren.university.app.util.imagePixelSize
import me.drakeet.multitype.ItemViewBinder
import org.jetbrains.anko.find

class IntroDetailAdapter : ItemViewBinder<CourseDetailsIntroDetail, IntroDetailAdapter.IntroDetailViewHolder>() {
    override fun onBindViewHolder(holder: IntroDetailViewHolder, item: CourseDetailsIntroDetail) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): IntroDetailViewHolder {
        val root = inflater.inflate(R.layout.item_adapter_manu_pic, parent, false)
        return IntroDetailViewHolder(root)
    }

    class IntroDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var glideImage: GlideImageView = itemView.find(R.id.item_adapter_manu_pic_glideimage)
        var loadingProgress = itemView.find<ProgressBar>(R.id.loading_play_progressbar)
        var contentLayout = itemView.find<LinearLayout>(R.id.item_adapter_manu_content_prob_layout)

        fun bind(item: CourseDetailsIntroDetail) {
            val ctx = itemView.getContext()
            // This is reset to visible on every bind, so a recycled holder whose earlier load
            // finished and hid this layout shows it again while the new image loads.
            contentLayout.visibility = View.VISIBLE
            glideImage.imageLoader()
                .placeholder(R.mipmap.icon_default_shop_place)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .load(item.detailImgUrl, R.color.color_gray_f3, object : OnProgressListener {
                    override fun onProgress(isComplete: Boolean, percent: Int, bytesRead: Long, totalBytes: Long) {
                        if (isComplete) {
                            contentLayout.visibility = View.GONE
                        } else {
                            contentLayout.visibility = View.VISIBLE
                        }
                    }
                })
            // imagePixelSize turns the item's width and height into the w and h used for the image
            // view; the new LinearLayout.LayoutParams replace whatever the layout file set.
            val info = ctx.imagePixelSize(1f, 0, item.width, item.height)
            glideImage.layoutParams = LinearLayout.LayoutParams(info.w, info.h)
        }

    }
}

/*
 * Binds each DetailIntroduce item to a row holding one image and a progress bar. On each bind it
 * starts loading detailImgUrl through GlideImageView with a placeholder and no disk cache. The
 * progress bar is toggled from the load listener. The image view's size is then fixed from the
 * item's stored width and height through getImagePixel, so the row has its final height before the
 * image arrives.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.detail.adapter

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
import com.obviren.university.app.app.tab.home.type_region.live.live_player.DetailIntroduce
import com.obviren.university.app.util.getImagePixel
import me.drakeet.multitype.ItemViewBinder

class DetailIntroduceBinder : ItemViewBinder<DetailIntroduce, DetailIntroduceBinder.DetailIntroduceViewHolder>() {
    class DetailIntroduceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var context = itemView.context
        fun bind(bean: DetailIntroduce) {
            itemView.findViewById<GlideImageView>(R.id.detailIntroduceImg).imageLoader()
                    .placeholder(R.mipmap.icon_default_shop_place)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .load(bean.detailImgUrl, R.color.color_gray_f3, object : OnProgressListener {
                        // The bar is shown on every callback until done is true, then hidden;
                        // before the first callback its visibility comes from the layout or from
                        // the holder's last bind.
                        override fun onProgress(done: Boolean, progress: Int, bytesRead: Long, expectedLength: Long) {
                            if (done) {
                                itemView.findViewById<ProgressBar>(R.id.detailIntroduceBar).visibility = View.GONE
                            } else {
                                itemView.findViewById<ProgressBar>(R.id.detailIntroduceBar).visibility = View.VISIBLE
                            }
                        }
                    })
            // getImagePixel receives the item's stored width and height, and its w and h become
            // the exact pixel size of the image view.
            val image = getImagePixel(context, 1F, 0, bean.detailImgWidth, bean.detailImgHeight)
            // These params replace the ones from XML, so any margins set on the image in the
            // layout are lost; their type must match the image's parent layout.
            itemView.findViewById<GlideImageView>(R.id.detailIntroduceImg).layoutParams = LinearLayout.LayoutParams(image.w, image.h)
        }
    }

    override fun onBindViewHolder(holder: DetailIntroduceViewHolder, item: DetailIntroduce) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DetailIntroduceViewHolder {
        val view = inflater.inflate(R.layout.item_live_palyer_detail_introduce_vh, parent, false)
        return DetailIntroduceViewHolder(view)
    }
}

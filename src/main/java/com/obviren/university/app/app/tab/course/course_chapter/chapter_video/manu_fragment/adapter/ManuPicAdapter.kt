/*
 * Shows a MaunPICBean as an image with a loading spinner. The binder inflates
 * item_adapter_manu_pic. bind starts a GlideImageView load of imgUrl whose progress listener shows
 * or hides the ProgressBar, then sizes the image view from the bean's width and height through
 * computeImagePixel.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video.manu_fragment.adapter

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
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.MaunPICBean
import com.obviren.university.app.util.computeImagePixel
import me.drakeet.multitype.ItemViewBinder

class ManuPicAdapter : ItemViewBinder<MaunPICBean, ManuPicAdapter.ManuPicHolder>(){

    override fun onBindViewHolder(holder: ManuPicHolder, item: MaunPICBean) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ManuPicHolder {
        val rootView = inflater.inflate(R.layout.item_adapter_manu_pic , parent , false)
        return ManuPicHolder(rootView)
    }

    class ManuPicHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        var imageView = itemView.findViewById<GlideImageView>(R.id.item_adapter_manu_pic_glideimage)
        var progressBar = itemView.findViewById<ProgressBar>(R.id.loading_play_progressbar)

        fun bind(item: MaunPICBean){
            val mContext = itemView.context
            // DiskCacheStrategy.NONE keeps this image out of Glide's disk cache. A rebind after
            // the memory copy is gone therefore downloads it again, with the placeholder mipmap
            // shown in the meantime.
            imageView.loader().placeholder(R.mipmap.icon_default_shop_place).cacheStrategy(DiskCacheStrategy.NONE).load(item.imgUrl , R.color.color_gray_f3 , object : OnProgressListener{
                override fun onProgress(isDone: Boolean, progress: Int, bytesTotal: Long, bytesLoaded: Long) {
                    // The spinner hides only when isDone is reported; every earlier progress
                    // report makes it visible again.
                    if(isDone){
                        progressBar.visibility = View.GONE
                    }else{
                        progressBar.visibility = View.VISIBLE
                    }
                }

            })

            // The size is recomputed on every bind from item.width and item.height, with 1f and 0
            // as the other arguments. It replaces whatever size the layout file gave the image
            // view.
            val p = computeImagePixel(mContext , 1f ,0, item.width, item.height)
            imageView.layoutParams = LinearLayout.LayoutParams(p.w , p.h)
        }
    }

}

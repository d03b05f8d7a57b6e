/*
 * Binds image-line rows in a multitype list. Each row loads the item's imgUrl into a MyImageView
 * and sizes it from the item's own width and height through calculateImagePixel, with ratio 1.0f
 * and margin 10. The computed width and height become the view's new layout params, so each row
 * takes the shape of its image.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ChapterMultiMediaContent
import com.obviren.university.app.util.calculateImagePixel
import com.obviren.university.app.view.MyImageView

import me.drakeet.multitype.ItemViewBinder

class ChapterLineAdapter :
    ItemViewBinder<ChapterMultiMediaContent, ChapterLineAdapter.ChapterLineViewHolder>() {
    override fun onBindViewHolder(holder: ChapterLineViewHolder, item: ChapterMultiMediaContent) {
        holder.bindLine(item)
    }


    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ChapterLineViewHolder {
        val view = inflater.inflate(R.layout.item_chapter_multi_line, parent, false)
        return ChapterLineViewHolder(view)
    }


    class ChapterLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context
        val lineImg: MyImageView = itemView.findViewById(R.id.itemChapterMulitLineImg)
        fun bindLine(data: ChapterMultiMediaContent) {
            lineImg.setImageURI(data.imgUrl)
            // The size comes from the image's stated dimensions, not from the loaded bitmap, so
            // the row gets its size before or without a successful load.
            val params = calculateImagePixel(
                context = context,
                ratio = 1.0f,
                margin = 10,
                imgW = data.width,
                imgH = data.height
            )
            // New LinearLayout params replace the old ones on every bind, so a recycled holder
            // never keeps the size of an earlier image.
            lineImg.layoutParams = LinearLayout.LayoutParams(params.w, params.h)
        }
    }
}

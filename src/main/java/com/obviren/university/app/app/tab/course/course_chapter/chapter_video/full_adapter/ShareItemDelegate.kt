/*
 * Shows one share option as an icon with a label. ShareViewHolder looks up its image and text
 * views once, and bind copies the ShareBean's image and name into them. item.img is passed to
 * setImageResource, so it must be a drawable resource id, not a URL.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video.full_adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.course_details_jm.dialog.ShareBean
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder

class ShareItemDelegate : DiffItemDelegate() {
    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup?, item: Any): DiffViewHolder<*> {
        return ShareViewHolder(inflater, group)
    }

    /**
     * Each holder inflates the item_video_chapter_vh_adapter layout.
     */
    private inner class ShareViewHolder(inflater: LayoutInflater, group: ViewGroup?)
        : DiffViewHolder<ShareBean>(inflater, group, R.layout.item_video_chapter_vh_adapter) {

        var image = itemView.findViewById<ImageView>(R.id.item_video_chapter_vh_adapter_img)
        var title = itemView.findViewById<TextView>(R.id.item_video_chapter_vh_adapter_txt)

        override fun bind(item: ShareBean, selected: Boolean, context: Context, payload: Any?, position: Int) {
            val c  = itemView.context
            image.setImageResource(item.img)
            title.text = item.name
        }

    }
}

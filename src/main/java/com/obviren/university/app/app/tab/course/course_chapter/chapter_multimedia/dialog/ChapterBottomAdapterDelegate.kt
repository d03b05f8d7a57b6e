/*
 * Renders each ChapterMultiAudioPlayList entry as one text row showing its sort value and title,
 * with the text blue when the entry's isSelect is true and black otherwise. createViewHolder
 * ignores the item and always returns the same holder type, so every item is drawn with this
 * layout.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ChapterMultiAudioPlayList
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder

import org.jetbrains.anko.find
import org.jetbrains.anko.textColorResource

class ChapterBottomAdapterDelegate : DiffItemDelegate() {
    override fun createViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            item: Any
    ): DiffViewHolder<out Any> {
        return ChapterBottomViewHolder(inflater, parent)
    }

    private inner class ChapterBottomViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup?
    ) : DiffViewHolder<ChapterMultiAudioPlayList>(
            inflater,
            parent,
            R.layout.item_adapter_chapter_bottom
    ) {
        var title: TextView

        init {
            // Looked up once per holder, so bind only rewrites the text and colour.
            title = itemView.find(R.id.item_adapter_chapter_bottom_title)
        }

        override fun bind(bean: ChapterMultiAudioPlayList, flag: Boolean, context: Context, payload: Any?, index: Int) {
            // For example, sort 3 and title "Intro" give the text "3 | Intro".
            title.text = "${bean.sort} | ${bean.title}"
            // Both branches set a colour, so a reused holder never keeps the previous row's blue.
            if (bean.isSelect) {
                title.textColorResource = R.color.color_blue
            } else {
                title.textColorResource = R.color.black
            }
        }
    }
}

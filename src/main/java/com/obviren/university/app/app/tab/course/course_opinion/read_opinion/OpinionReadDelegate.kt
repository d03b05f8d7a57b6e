/*
 * Shows the current user's own opinion entries as rows in a diff-based recycler list and turns a
 * tap on the delete icon into an event. The avatar and name do not come from the item. They are
 * read from local storage through createDialogBuilder().getString2 with StorageKeys.headThumb and
 * StorageKeys.name, so every row shows the same user. Only the date, text and comment id come from
 * the item. The row does not delete anything itself; it posts an OpinionDeleteBean through RxUtil
 * for whatever subscribes to that type.
 */
package com.obviren.university.app.app.tab.course.course_opinion.read_opinion

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionDeleteBean
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionListUserComment
import com.obviren.university.app.util.formatTime
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import kotlinx.android.synthetic.main.item_course_read_opinion_adapter.view.*

class OpinionReadDelegate : DiffItemDelegate() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, item: Any): DiffViewHolder<*> {
        return ReadOpinionViewHolder(inflater, parent)
    }

    private inner class ReadOpinionViewHolder(inflater: LayoutInflater, parent: ViewGroup?) : DiffViewHolder<OpinionListUserComment>(inflater, parent, R.layout.item_course_read_opinion_adapter) {
        override fun bind(item: OpinionListUserComment, position1: Boolean, context: Context, payload: Any?, itemCount: Int) {
            // The storage lookup is repeated on every bind rather than cached, so a changed avatar
            // or name shows up the next time rows are rebound.
            itemView.opinionReadImg.setImageURI(
                    itemView.context.createDialogBuilder().getString2(StorageKeys.headThumb),
                    true, false, R.mipmap.icon_my_baby
            )
            itemView.opinionReadTitle.text = itemView.context.createDialogBuilder().getString2(StorageKeys.name)
            // createdAt is in seconds; appending "000" turns it into milliseconds
            itemView.opinionReadData.text = (item.createdAt.toString() + "000").toLong().formatTime()
            itemView.opinionReadContent.text = item.content
            // The listener is replaced on each bind and captures that bind's item, so a recycled
            // holder posts the commentId of the entry it currently shows.
            itemView.opinionReadDeleteImg.setOnClickListener {
                RxUtil.post(OpinionDeleteBean(item.commentId))
            }
        }
    }
}

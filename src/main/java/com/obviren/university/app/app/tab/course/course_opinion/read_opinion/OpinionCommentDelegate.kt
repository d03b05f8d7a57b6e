/*
 * Shows one reply comment as a row in a diff-based recycler list. createViewHolder ignores the
 * item and returns a CommentViewHolder. That holder's bind fills an image, a title and a body, all
 * read from the item's commentContent.
 */
package com.obviren.university.app.app.tab.course.course_opinion.read_opinion

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionListUserComment
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import kotlinx.android.synthetic.main.item_course_opinion_comment_adapter.view.*

class OpinionCommentDelegate : DiffItemDelegate() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, item: Any): DiffViewHolder<*> {
        return CommentViewHolder(inflater, parent)
    }

    private inner class CommentViewHolder(inflater: LayoutInflater, parent: ViewGroup?) : DiffViewHolder<OpinionListUserComment>(inflater, parent, R.layout.item_course_opinion_comment_adapter) {
        override fun bind(item: OpinionListUserComment, position1: Boolean, context: Context, payload: Any?, itemCount: Int) {
            item.run {
                // Every line here forces commentContent with !!, so an item whose commentContent
                // is null throws during bind. R.mipmap.icon_my_baby is handed to setImageURI along
                // with the img value.
                itemView.opinionCommentImg.setImageURI(commentContent!!.img, true, false, R.mipmap.icon_my_baby)
                itemView.opinionCommentTitle.text = commentContent!!.title
                itemView.opinionCommentContent.text = commentContent!!.content
            }
        }
    }
}

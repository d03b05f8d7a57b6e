/*
 * Binds one reply row and turns a tap on the row's icon into an event for the rest of the screen.
 * CommentAdapter is the delegate given to a DiffRecyclerAdapter, and it creates a ReplyViewHolder
 * for every item. Each bind reads the stored uid, avatar and name, then fills the avatar, name,
 * time and content views. It also builds an OpinionDetailItemCommentRx for the reply, which a tap
 * on the icon posts through RxUtil to any subscriber of that type.
 */
package com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.comment_fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zd.university.library.LogUtil
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpinionDetailItemCommentRx
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpinionDetailReplyBean
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.formatTimestamp
import com.obviren.university.app.view.MyImageView

class CommentAdapter : DiffItemDelegate() {
    /**
     * Ignores item and always returns a ReplyViewHolder, so the list this delegate serves must
     * hold only OpinionDetailReplyBean items.
     */
    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup?, item: Any): DiffViewHolder<out Any> {
        return ReplyViewHolder(inflater, parent)
    }

    private inner class ReplyViewHolder(inflater: LayoutInflater, parent: ViewGroup?) : DiffViewHolder<OpinionDetailReplyBean>(inflater, parent, R.layout.item_course_read_opinion_adapter) {
        override fun bind(item: OpinionDetailReplyBean, selected: Boolean, context: Context, payload: Any?, position: Int) {
            val sp = createDialogBuilder(itemView.context)//缓存
            var headThumb = sp.getString2(StorageKeys.headThumb)
            var uid = createDialogBuilder(itemView.context).getString2(StorageKeys.uid)
            var name = createDialogBuilder(itemView.context).getString2(StorageKeys.name)
            var commentRx: OpinionDetailItemCommentRx
            // When the reply's uid equals the stored uid, the stored avatar and name are shown and
            // sent in place of the item's own. For example, a stored uid "42" matches an item.uid
            // of 42 once that is turned into a string.
            if (uid == item.uid.toString()) {
                itemView.findViewById<MyImageView>(R.id.opinionReadImg).setImageURI(headThumb,true,false,R.mipmap.icon_my_baby)
                itemView.findViewById<TextView>(R.id.opinionReadTitle).text = name
                commentRx = OpinionDetailItemCommentRx(item.uid.toString(),headThumb,name,item.content, item.replyId.toString())
            } else {
                itemView.findViewById<MyImageView>(R.id.opinionReadImg).setImageURI(item.headThumb,true,false,R.mipmap.icon_my_baby)
                itemView.findViewById<TextView>(R.id.opinionReadTitle).text = item.name
                commentRx = OpinionDetailItemCommentRx(item.uid.toString(),item.headThumb,item.name,item.content, item.replyId.toString())
            }
            // createdAt is read as seconds, and appending three zeros multiplies it by 1000, so 12
            // becomes "12000" and is formatted as 12000 milliseconds.
            itemView.findViewById<TextView>(R.id.opinionReadData).text = formatTimestamp("${item.createdAt}000".toLong())
            // A non-empty replyName puts a fixed reply label and that name before the content;
            // otherwise only the content is shown.
            if (item.replyName.isNotEmpty()) {
                itemView.findViewById<TextView>(R.id.opinionReadContent).text = "回复${item.replyName}："+item.content
            } else {
                itemView.findViewById<TextView>(R.id.opinionReadContent).text = item.content
            }

            itemView.findViewById<ImageView>(R.id.opinionReadDeleteImg).setImageResource(R.mipmap.icon_opinion)

            // The listener captures this bind's commentRx, so a rebind replaces it with the
            // current item's data.
            itemView.findViewById<ImageView>(R.id.opinionReadDeleteImg).setOnClickListener {
                LogUtil.logChunked("小明用户uid在item点击的时候："+item.uid)
                RxUtil.post(commentRx)
            }

        }
    }
}

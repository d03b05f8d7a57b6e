/*
 * Shows one opinion comment as a list row, with the same layout and binding as the dislike
 * delegate but posting OpinionLikeBean events for like taps. Each bind fills every widget from one
 * OpinionListComment and replaces all click listeners, so a recycled holder keeps no listener or
 * visibility from its previous item. Like taps only post through RxUtil, reply and content taps
 * start OpinionDetailActivity for a result, and the read/like container and the whole row get
 * empty listeners.
 */
package com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zd.university.library.rx.RxUtil
import com.zd.university.library.LogUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.OpinionDetailActivity
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionLikeBean
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionListComment
import com.obviren.university.app.util.formatTime
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.view.MyImageView

class OpinionLikeDelegate : DiffItemDelegate() {
    /**
     * Ignores the item and always returns a LikeViewHolder inflated from
     * item_course_opinion_list_adapter.
     */
    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup?, item: Any): DiffViewHolder<out Any> = LikeViewHolder(inflater,group)

    private inner class LikeViewHolder(inflater: LayoutInflater, group: ViewGroup?): DiffViewHolder<OpinionListComment>(inflater, group, R.layout.item_course_opinion_list_adapter){
        override fun bindView(item: OpinionListComment, isSelected: Boolean, context: Context, payload: Any?, position: Int) {
            itemView.findViewById<MyImageView>(R.id.opinionListVhImg).setImageURI(item.headThumb,true,false,R.mipmap.icon_my_baby)
            itemView.findViewById<TextView>(R.id.opinionListVhTitle).text = item.name
            // The string built from createdAt plus 000 equals createdAt times 1000, e.g. 42
            // becomes 42000; a non-numeric value makes toLong throw NumberFormatException.
            itemView.findViewById<TextView>(R.id.opinionListVhSub).text = formatTime("${item.createdAt}000".toLong())
            itemView.findViewById<TextView>(R.id.opinionListVhContent).text = item.content
            // Zero replies show a word label rather than 0, so the count text never reads 0; other
            // values are shown as numbers.
            if (item.totalReply==0){
                itemView.findViewById<TextView>(R.id.opinionListRead).text = "评论"
            }else{
                itemView.findViewById<TextView>(R.id.opinionListRead).text = item.totalReply.toString()
            }
            //点赞数量
            if (item.totalLike==0){
                itemView.findViewById<TextView>(R.id.opinionListGreat).text = "喜欢"
            }else{
                itemView.findViewById<TextView>(R.id.opinionListGreat).text = item.totalLike.toString()
            }
            // Any isTop other than 1 hides the marker, and both branches run so a recycled row
            // never keeps an old marker.
            if (item.isTop==1){
                itemView.findViewById<ImageView>(R.id.opinionListVhRightImg).visibility = View.VISIBLE
            }else{
                itemView.findViewById<ImageView>(R.id.opinionListVhRightImg).visibility = View.GONE
            }
            //点赞图标还原
            if (item.isLike==0){
                // isLike 0 pairs the empty icon with a request for true, any other value pairs the
                // filled icon with false; the icon and the count text both post the same
                // OpinionLikeBean.
                itemView.findViewById<ImageView>(R.id.opinionListGreatImg).setImageResource(R.mipmap.icon_opinion_dis_great)
                itemView.findViewById<ImageView>(R.id.opinionListGreatImg).setOnClickListener {
                    // The row is not updated here; the icon and count change only when new data is
                    // bound after the event is handled.
                    RxUtil.post(OpinionLikeBean(true,item.commentId.toString()))
                }
                itemView.findViewById<TextView>(R.id.opinionListGreat).setOnClickListener {
                    RxUtil.post(OpinionLikeBean(true,item.commentId.toString()))
                }
            }else{
                itemView.findViewById<ImageView>(R.id.opinionListGreatImg).setImageResource(R.mipmap.icon_opinion_great)
                itemView.findViewById<ImageView>(R.id.opinionListGreatImg).setOnClickListener {
                    RxUtil.post(OpinionLikeBean(false,item.commentId.toString()))
                }
                itemView.findViewById<TextView>(R.id.opinionListGreat).setOnClickListener {
                    RxUtil.post(OpinionLikeBean(false,item.commentId.toString()))
                }
            }
            //阅读
            itemView.findViewById<ConstraintLayout>(R.id.opinionListReadLikeLayout).setOnClickListener {  }
            // The empty listener just above makes the container clickable, so taps that land on it
            // outside its children are consumed and do nothing.
            itemView.findViewById<ImageView>(R.id.opinionListReadImg).setOnClickListener {
                // These two taps add key5 = 1 and the two below omit it; all four send the chapter
                // id, the comment id as text, the whole comment and the course id, and expect a
                // result with request code 1 on the hosting Activity.
                val intent = Intent(itemView.context, OpinionDetailActivity::class.java)
                intent.putExtra(ZDActivity.key1,item.chapter_id)
                intent.putExtra(ZDActivity.key2,item.commentId.toString())
                intent.putExtra(ZDActivity.key3,item)
                intent.putExtra(ZDActivity.key4,item.course_id)
                intent.putExtra(ZDActivity.key5,1)
                (itemView.context as Activity).startActivityForResult(intent,1)
            }
            itemView.findViewById<TextView>(R.id.opinionListRead).setOnClickListener {
                val intent = Intent(itemView.context, OpinionDetailActivity::class.java)
                intent.putExtra(ZDActivity.key1,item.chapter_id)
                intent.putExtra(ZDActivity.key2,item.commentId.toString())
                intent.putExtra(ZDActivity.key3,item)
                intent.putExtra(ZDActivity.key4,item.course_id)
                intent.putExtra(ZDActivity.key5,1)
                (itemView.context as Activity).startActivityForResult(intent,1)
            }
            // Both the row layout and the content text log the ids first and then open the detail
            // screen the same way.
            itemView.findViewById<RelativeLayout>(R.id.opinionListVhRelayout).setOnClickListener {
                LogUtil.logChunked("阿明item:${item.chapter_id}----${item.course_id}")
                val intent = Intent(itemView.context, OpinionDetailActivity::class.java)
                intent.putExtra(ZDActivity.key1,item.chapter_id)
                intent.putExtra(ZDActivity.key2,item.commentId.toString())
                intent.putExtra(ZDActivity.key3,item)
                intent.putExtra(ZDActivity.key4,item.course_id)
                (itemView.context as Activity).startActivityForResult(intent,1)
            }
            itemView.findViewById<TextView>(R.id.opinionListVhContent).setOnClickListener {
                LogUtil.logChunked("阿明item:${item.chapter_id}----${item.course_id}")
                val intent = Intent(itemView.context, OpinionDetailActivity::class.java)
                intent.putExtra(ZDActivity.key1,item.chapter_id)
                intent.putExtra(ZDActivity.key2,item.commentId.toString())
                intent.putExtra(ZDActivity.key3,item)
                intent.putExtra(ZDActivity.key4,item.course_id)
                (itemView.context as Activity).startActivityForResult(intent,1)
            }
            //整行点击不做处理
            itemView.setOnClickListener {
            }
        }
    }
}

/*
 * Binds each MyOpinionBean row of a diff-based list to the item_my_opinion layout and wires every
 * tap on it. Each bind fills the views from the item, plus an avatar and a name read from local
 * storage. It then attaches listeners that either open another screen or post a MyOpinionLike
 * event through RxUtil. The more-options and detail taps use startActivityForResult with request
 * codes 3 and 1, so their results go to the hosting Activity. Because holders are reused, every
 * visibility, text and listener is set again on each bind.
 */
package com.obviren.university.app.app.tab.my.person_opinion

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zd.university.library.LogUtil
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.play.JMPlay.JMPlayAudioActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.ChapterMultiMediaActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterActivity
import com.obviren.university.app.app.tab.course.course_opinion.bottom_dialog.BottomDialogActivity
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.OpinionDetailActivity
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionListComment
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.formatTimestamp
import com.obviren.university.app.view.MyImageView
import org.jetbrains.anko.startActivity

/**
 * createViewHolder ignores its item argument and returns a MyOpinionViewHolder for whatever item
 * it is given.
 */
class MyOpinionAdapterDelegate : DiffItemDelegate(){
    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup?, item: Any): DiffViewHolder<out Any> {
        return MyOpinionViewHolder(inflater, group)
    }

    /**
     * Holder typed to MyOpinionBean over R.layout.item_my_opinion; no view is cached in a field,
     * and every view is looked up by id inside setContents.
     */
    private inner class MyOpinionViewHolder(inflater: LayoutInflater, parent: ViewGroup?) :DiffViewHolder<MyOpinionBean>(inflater,parent,R.layout.item_my_opinion) {
        /**
         * Each call looks up every view with findViewById and replaces every listener, so a
         * recycled holder keeps nothing from its previous row. The sub line gets milliseconds by
         * appending three zero characters to the createdAt text, so 1700000000 becomes
         * 1700000000000 before formatTimestamp; text that does not parse as a Long throws
         * NumberFormatException.
         */
        override fun setContents(item: MyOpinionBean, pos: Boolean, context: Context, payload: Any?, position: Int) {
            // Avatar and name come from storage under StorageKeys rather than from the item, so
            // every row shows the same picture and name; both values are reused below in the
            // detail bean.
            val headThumb = createDialogBuilder(itemView.context).getString2(StorageKeys.headThumb)
            val name = createDialogBuilder(itemView.context).getString2(StorageKeys.name)
            var img = itemView.findViewById(R.id.myOpinionListVhImg) as MyImageView
            img.setImageURI(headThumb, true, false, R.mipmap.icon_my_baby)
            (itemView.findViewById(R.id.myOpinionListVhTitle) as TextView).text = name
            // createdAt is in seconds, the formatter expects milliseconds
            (itemView.findViewById(R.id.myOpinionListVhSub) as TextView).text = "${item.createdAt}000".toLong().formatTimestamp()
            // Only isTop == 1 shows the right-hand marker; both branches set visibility because a
            // recycled view may still carry the previous row's state.
            if (item.isTop == 1) {
                (itemView.findViewById(R.id.myOpinionListVhRightImg) as ImageView).visibility = View.VISIBLE
            } else {
                (itemView.findViewById(R.id.myOpinionListVhRightImg) as ImageView).visibility = View.GONE
            }
            (itemView.findViewById(R.id.myOpinionListVhRightBJImgLayout) as LinearLayout).setOnClickListener {
                LogUtil.logChunked("我的见解更多弹窗")
                // Both branches open BottomDialogActivity with request code 3 and the comment id;
                // the title extra is added only when status is not 1. The cast needs
                // itemView.context to be an Activity, otherwise it throws ClassCastException.
                if (item.status != 1) {
                    val intent = Intent(itemView.context, BottomDialogActivity::class.java)
                    intent.putExtra("title", "编辑")
                    // The extra key is spelled commend_id, and the receiving activity must read
                    // exactly this key.
                    intent.putExtra("commend_id", item.commentId.toString())
                    (itemView.context as Activity).startActivityForResult(intent, 3)
                } else {
                    val intent = Intent(itemView.context, BottomDialogActivity::class.java)
                    intent.putExtra("commend_id", item.commentId.toString())
                    (itemView.context as Activity).startActivityForResult(intent, 3)
                }
            }
            (itemView.findViewById(R.id.myOpinionListVhContent) as TextView).text = item.content
            (itemView.findViewById(R.id.myOpinionDetailImg) as MyImageView).setImageURI(item.courseInfo.masterImgUrl, false, true)
            (itemView.findViewById(R.id.myOpinionDetailCourseTitle) as TextView).text = "${item.courseInfo.chapterSort} | ${item.courseInfo.chapterTitle}"
            (itemView.findViewById(R.id.myOpinionDetailCourseSub) as TextView).text = item.courseInfo.teacherName.toString()
            // An empty teacherTitle hides the whole sub view, so no empty label remains; a
            // non-empty one shows the view and fills its text.
            if (item.courseInfo.teacherTitle.length > 0) {
                itemView.findViewById<View>(R.id.myOpinionDetailCourseSubView).visibility = View.VISIBLE
                (itemView.findViewById(R.id.myOpinionDetailCourseSubTx) as TextView).text = item.courseInfo.teacherTitle
            } else {
                itemView.findViewById<View>(R.id.myOpinionDetailCourseSubView).visibility = View.GONE
            }
            // With zero replies the label shows fixed text instead of a number; any other count is
            // printed as is.
            if (item.totalReply == 0) {
                (itemView.findViewById(R.id.myOpinionListRead) as TextView).text = "评论"
            } else {
                (itemView.findViewById(R.id.myOpinionListRead) as TextView).text = item.totalReply.toString()
            }
            // This bean is built once per bind and captured by the three detail-opening listeners
            // below. isOwner is always set, since every row is the user's own; isTop is copied from the item.
            var commentBean = OpinionListComment()
            commentBean.commentId = item.commentId
            commentBean.course_id = item.courseInfo.courseId.toString()
            commentBean.headThumb = headThumb
            commentBean.chapter_id = item.courseInfo.chapterId.toString()
            commentBean.content = item.content
            commentBean.createdAt = item.createdAt
            commentBean.isLike = item.isLike
            commentBean.isOwner = 1
            commentBean.isTop = item.isTop
            commentBean.name = name
            commentBean.totalLike = item.totalLike
            commentBean.totalReply = item.totalReply
            (itemView.findViewById(R.id.myOpinionListReadImg) as ImageView).setOnClickListener {
                // Tapping the reply icon and tapping the reply count both start
                // OpinionDetailActivity with the same extras: key1 chapter id, key2 comment id,
                // key3 the bean, key4 course id and key5 set to 1. Request code 1 routes the
                // result back to the hosting Activity.
                val intent = Intent(itemView.context, OpinionDetailActivity::class.java)
                intent.putExtra(ZDActivity.key1, item.courseInfo.chapterId.toString())
                intent.putExtra(ZDActivity.key2, item.commentId.toString())
                intent.putExtra(ZDActivity.key3, commentBean)
                intent.putExtra(ZDActivity.key4, item.courseInfo.courseId.toString())
                intent.putExtra(ZDActivity.key5, 1)
                (itemView.context as Activity).startActivityForResult(intent, 1)
            }
            (itemView.findViewById(R.id.myOpinionListRead) as TextView).setOnClickListener {
                val intent = Intent(itemView.context, OpinionDetailActivity::class.java)
                intent.putExtra(ZDActivity.key1, item.courseInfo.chapterId.toString())
                intent.putExtra(ZDActivity.key2, item.commentId.toString())
                intent.putExtra(ZDActivity.key3, commentBean)
                intent.putExtra(ZDActivity.key4, item.courseInfo.courseId.toString())
                intent.putExtra(ZDActivity.key5, 1)
                (itemView.context as Activity).startActivityForResult(intent, 1)
            }
            itemView.setOnClickListener {
                // A tap elsewhere on the row sends the same extras except key5, so the detail
                // screen gets no key5 value from this path.
                val intent = Intent(itemView.context, OpinionDetailActivity::class.java)
                intent.putExtra(ZDActivity.key1, item.courseInfo.chapterId.toString())
                intent.putExtra(ZDActivity.key2, item.commentId.toString())
                intent.putExtra(ZDActivity.key3, commentBean)
                intent.putExtra(ZDActivity.key4, item.courseInfo.courseId.toString())
                (itemView.context as Activity).startActivityForResult(intent, 1)
            }
            if (item.isLike == 0) {//未点赞
                (itemView.findViewById(R.id.myOpinionListGreatImg) as ImageView).setImageResource(R.mipmap.icon_opinion_dis_great)
            } else {
                (itemView.findViewById(R.id.myOpinionListGreatImg) as ImageView).setImageResource(R.mipmap.icon_opinion_great)
            }
            // Zero likes shows fixed text in place of the count, like the reply label above.
            if (item.totalLike == 0) {
                (itemView.findViewById(R.id.myOpinionListGreat) as TextView).text = "喜欢"
            } else {
                (itemView.findViewById(R.id.myOpinionListGreat) as TextView).text = item.totalLike.toString()
            }
            (itemView.findViewById(R.id.myOpinionListGreat) as TextView).setOnClickListener {
                // Like and unlike both go through this event, which carries the isLike value
                // captured at bind time. The icon and count are not changed here, so they update
                // only when the item is bound again, and a second tap before that posts the same
                // isLike again.
                RxUtil.post(MyOpinionLike(item.courseInfo.courseId, item.commentId, item.isLike))
            }
            (itemView.findViewById(R.id.myOpinionListGreatImg) as ImageView).setOnClickListener {
                RxUtil.post(MyOpinionLike(item.courseInfo.courseId, item.commentId, item.isLike))
            }
            // swallows clicks so they do not reach the item itself
            (itemView.findViewById(R.id.myOpinionListReadLayout) as ConstraintLayout).setOnClickListener {
            }
            (itemView.findViewById(R.id.myOpinionDetailCourse) as LinearLayout).setOnClickListener {
                // courseType picks the target: 1 opens the audio screen, 2 the multimedia chapter
                // and 3 the video chapter, while any other value does nothing. Unlike the detail
                // taps, these use plain startActivity, so no result comes back.
                when (item.courseInfo.courseType) {
                    1 -> {
                        // The audio screen takes the chapter id under key3, not key1, along with 0
                        // for key4 and key5 and true for key6.
                        itemView.context.startActivity<JMPlayAudioActivity>(
                                ZDActivity.key3 to item.courseInfo.chapterId.toString(),
                                ZDActivity.key4 to 0,
                                ZDActivity.key5 to 0,
                                ZDActivity.key6 to true)
                    }
                    2 -> {
                        itemView.context.startActivity<ChapterMultiMediaActivity>(
                                ZDActivity.key1 to item.courseInfo.chapterId.toString(),
                                ZDActivity.key3 to item.courseInfo.courseId.toString()
                        )
                    }
                    3 -> {
                        // Here chapterId and courseId are passed without toString, unlike the two
                        // cases above, so this activity reads them in their own type rather than
                        // as strings.
                        itemView.context.startActivity<VideoChapterActivity>(
                                ZDActivity.key1 to item.courseInfo.chapterId,
                                ZDActivity.key3 to item.courseInfo.courseId
                        )
                    }
                }
            }
        }
    }
}

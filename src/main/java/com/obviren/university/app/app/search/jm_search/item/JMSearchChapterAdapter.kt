/*
 * Binds chapter search results into RecyclerView rows for a multitype adapter and decides where
 * tapping each row leads. onCreateViewHolder inflates the row layout, and onBindViewHolder hands
 * each JMSearchChapterBean to ChapterViewHolder.bind. bind fills the cover, the HTML title and the
 * course title, styles the tag, shows or hides the trial label and sets the click listener. Both
 * the label and the click target depend on courseFlag, on isBuy and isTry, and, for courseFlag 1,
 * on the VIP value read from storage through createDialogBuilder. Chapters the user may open go
 * through openChapter to the audio, multimedia or video screen, and the rest lead to course
 * details.
 */
package com.obviren.university.app.app.search.jm_search.item

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.createDialogBuilder
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.play.JMPlay.JMPlayAudioActivity
import com.obviren.university.app.app.search.jm_search.bean.JMSearchChapterBean
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.ChapterMultiMediaActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.kotlin.launchActivity
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView

import me.drakeet.multitype.ItemViewBinder

import org.jetbrains.anko.internals.AnkoInternals

/**
 * Keeps no state of its own, so all per-row data lives in the view holder.
 */
class JMSearchChapterAdapter : ItemViewBinder<JMSearchChapterBean, JMSearchChapterAdapter.ChapterViewHolder>() {
    override fun onBindViewHolder(holder: ChapterViewHolder, item: JMSearchChapterBean) {
        holder.bind(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChapterViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; passing true would
        // attach it early, and the RecyclerView's own add would then fail.
        val itemView = inflater.inflate(R.layout.item_search_chapter_vh, parent, false)
        return ChapterViewHolder(itemView)
    }

    /**
     * Finds its views once when created; bind then rewrites them for whichever item the recycled
     * row is showing.
     */
    class ChapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var context: Context = itemView.context
        var coverView: MyConrnersNiceImageView = itemView.findViewById(R.id.item_search_chapter_img)
        var titleView: TextView = itemView.findViewById(R.id.item_search_chapter_title)
        var subView: TextView = itemView.findViewById(R.id.item_search_chapter_sub)
        var teacherTitleView: TextView = itemView.findViewById(R.id.item_search_chapter_t_title)
        var statusView: TextView = itemView.findViewById(R.id.item_search_chapter_stLayout)
        var tagView: TextView = itemView.findViewById(R.id.item_search_chapter_biao)

        /**
         * courseType 1 is audio, 2 is multimedia and 3 is video; any other value launches nothing.
         * Audio gets only the chapter id, under key3.
         */
        private fun openChapter(courseType: Int, chapterId: Int, courseId: Int) {
            when (courseType) {
                //声音
                1 -> AnkoInternals.internalStartActivity(
                    context,
                    JMPlayAudioActivity::class.java,
                    arrayOf(ZDActivity.key3 to chapterId.toString())
                )
                //图文
                2 -> {
                    // Multimedia gets both ids converted to strings, while the video branch below
                    // passes them as Ints, so each screen must read the matching type.
                    context.launchActivity(
                        ChapterMultiMediaActivity::class.java,
                        ZDActivity.key1 to chapterId.toString(),
                        ZDActivity.key3 to courseId.toString()
                    )
                }
                //视频
                3 -> {
                    context.launchActivity(
                        VideoChapterActivity::class.java,
                        ZDActivity.key1 to chapterId,
                        ZDActivity.key3 to courseId
                    )
                }
            }
        }

        fun bind(item: JMSearchChapterBean, position: Int) {
            // Loads the cover with rounded corners and falls back to the horizontal placeholder;
            // the title and course title below go through Html.fromHtml, so markup in them renders
            // as styling.
            coverView.setImageUrlConrners(item.coverUrl, R.mipmap.icon_default_hor_item_place)

            // 标题
            titleView.text = Html.fromHtml(item.title)
            // 简介
            subView.text = Html.fromHtml(item.courseTitle)
            // teacher title
            teacherTitleView.visibility = View.GONE
            teacherTitleView.text = Html.fromHtml(item.courseTitle)
            // An empty tagName hides the tag; only the exact text VIP gets brown text on the VIP
            // background, and every other non-empty tag gets white text on the standard
            // background.
            if (item.tagName.isNotEmpty()) {
                // 设置背景、文字颜色
                if (item.tagName == "VIP") {
                    ViewExtensions.setTextColorRes(tagView, R.color.color_brown_76)
                    tagView.setBackgroundResource(R.drawable.bg_home_course_vip_biao)
                } else {
                    ViewExtensions.setTextColorRes(tagView, R.color.color_white)
                    tagView.setBackgroundResource(R.drawable.bg_home_course_biao)
                }

                // 标签
                tagView.text = item.tagName
                tagView.visibility = View.VISIBLE
            } else {
                tagView.visibility = View.GONE
            }
            // status
            when (item.courseFlag) {
                // The trial label shows only for an unbought chapter that allows trial (isBuy 0,
                // isTry 1); courseFlag 0 never shows it, and any other courseFlag value matches no
                // branch.
                0 -> {
                    statusView.visibility = View.GONE
                }
                //vip课程
                1 -> {
                    // For courseFlag 1 the stored isVip decides: 1 hides the label, while -1, 0
                    // and 2 fall back to the buy/trial test, so isVip 0, isBuy 0, isTry 1 shows
                    // it.
                    when (context.createDialogBuilder().getInt(StorageKeys.isVip)) {
                        //不是vip
                        -1, 0, 2 -> {
                            if (item.isBuy == 0 && item.isTry == 1) {
                                statusView.visibility = View.VISIBLE
                            } else {
                                statusView.visibility = View.GONE
                            }
                        }
                        //是vip
                        1 -> {
                            statusView.visibility = View.GONE
                        }
                    }
                }
                // courseFlag 2 ignores VIP status and uses the buy/trial test alone.
                2 -> {
                    if (item.isBuy == 0 && item.isTry == 1) {
                        statusView.visibility = View.VISIBLE
                    } else {
                        statusView.visibility = View.GONE
                    }
                }
            }

            // The label text depends only on courseType: audio gets its own trial word, and
            // multimedia and video share another; visibility was already decided above.
            when (item.courseType) {
                //声音
                1 -> {
                    statusView.text = "试听"
                }
                //图文
                2 -> {
                    statusView.text = "试学"
                }
                //视频
                3 -> {
                    statusView.text = "试学"
                }
            }

            // go
            if (item.isBuy == 1 || item.isTry == 1) {
                // A bought chapter, or one open for trial, always opens directly, whatever its
                // courseFlag or the user's VIP status.
                itemView.setOnClickListener { openChapter(item.courseType, item.chapterId, item.courseId) }
            } else {
                // Otherwise courseFlag decides access: 0 opens the chapter freely, 1 opens it only
                // when the stored isVip is 1, and 2 always goes to course details. For example,
                // isBuy 0, isTry 0 and courseFlag 2 opens CourseDetailsActivity with the course
                // id.
                when (item.courseFlag) {
                    0 -> {
                        itemView.setOnClickListener { openChapter(item.courseType, item.chapterId, item.courseId) }
                    }
                    //vip课程
                    1 -> {
                        // The stored VIP value is read again here at bind time, so each rendered
                        // row uses whatever value is stored then.
                        when (context.createDialogBuilder().getInt(StorageKeys.isVip)) {
                            //不是vip
                            -1, 0, 2 -> {
                                itemView.setOnClickListener {
                                    // Course details takes the course id under key1 and the
                                    // chapter id under key3, the reverse of the chapter
                                    // screens' order.
                                    context.launchActivity(
                                        CourseDetailsActivity::class.java,
                                        ZDActivity.key1 to item.courseId,
                                        ZDActivity.key3 to item.chapterId
                                    )
                                }
                            }
                            //是vip
                            1 -> {
                                itemView.setOnClickListener { openChapter(item.courseType, item.chapterId, item.courseId) }
                            }
                        }
                    }
                    2 -> {
                        itemView.setOnClickListener {
                            context.launchActivity(
                                CourseDetailsActivity::class.java,
                                ZDActivity.key1 to item.courseId,
                                ZDActivity.key3 to item.chapterId
                            )
                        }
                    }
                }
            }
        }
    }
}

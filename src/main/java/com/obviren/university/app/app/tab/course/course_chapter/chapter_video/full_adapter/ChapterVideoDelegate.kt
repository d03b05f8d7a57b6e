/*
 * Renders one video chapter row in a diff-based recycler list. createViewHolder always returns a
 * ChapterVideoHolder. The holder looks up its views once when it is built, and bind fills them
 * from a VideoChapterPlay. Each bind call sets the visibility of both the play indicator and the
 * tag. That way a recycled holder never keeps the state of the row it showed before.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video.full_adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterPlay
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView

class ChapterVideoDelegate : DiffItemDelegate() {
    /**
     * The item argument is ignored, so every item given to this delegate gets the same holder
     * type.
     */
    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup?, item: Any): DiffViewHolder<*> {
        return ChapterVideoHolder(inflater, group)
    }

    private inner class ChapterVideoHolder(inflater: LayoutInflater, group: ViewGroup?)
        : DiffViewHolder<VideoChapterPlay>(inflater, group, R.layout.item_chapter_video_full_directory_vh_adapter) {

        /**
         * These lookups run once per holder, not once per bind.
         */
        var title: TextView = itemView.findViewById(R.id.item_chapter_video_full_directory_title)
        var cover: MyConrnersNiceImageView = itemView.findViewById(R.id.item_chapter_video_full_directory_img)
        var tagTv = itemView.findViewById<TextView>(R.id.item_chapter_video_full_directory_tag)
        var total: TextView = itemView.findViewById(R.id.item_chapter_video_full_directory_total)
        var playing: ImageView = itemView.findViewById(R.id.item_chapter_video_full_directory_isplay)

        override fun bind(bean: VideoChapterPlay, selected: Boolean, context: Context, payload: Any?, position: Int) {

            // Sort and title are joined by a pipe; for example, sort 3 and title "Intro" give
            // "3|Intro".
            title.text = "${bean.sort}|${bean.title}"
            total.text = "${bean.studyTotal}人已加入学习"
            cover.setImageUrlConrners(bean.coverUrl, R.mipmap.icon_default_big_place)
            // GONE rather than INVISIBLE, so a row that is not playing reserves no space for the
            // indicator.
            if (bean.isPlay) {
                playing.visibility = View.VISIBLE
            } else {
                playing.visibility = View.GONE
            }
            // tagName is read with isNotEmpty, so it must be non-null; an empty tag hides the tag
            // view.
            if (bean.tagName.isNotEmpty()) {   // 添加tag
                // The match is exact and case-sensitive, so a tag of "vip" takes the else branch
                // and gets the white text and the plain background.
                if (bean.tagName.equals("VIP")) {
                    with(ViewExtensions) { tagTv.setTextColorRes(R.color.color_brown_76) }
                    tagTv.setBackgroundResource(R.drawable.bg_home_course_vip_biao)
                } else {
                    with(ViewExtensions) { tagTv.setTextColorRes(R.color.color_white) }
                    tagTv.setBackgroundResource(R.drawable.bg_home_course_biao)
                }
                tagTv.text = bean.tagName
                tagTv.visibility = View.VISIBLE
            } else {
                // Hiding the tag here stops a recycled holder from showing the previous row's tag.
                tagTv.visibility = View.GONE
            }

        }

    }
}

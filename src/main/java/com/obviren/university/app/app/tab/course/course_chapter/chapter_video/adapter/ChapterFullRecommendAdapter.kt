/*
 * Binds one recommended-course row in a diff-based list from a RecommendCoursesBean and opens that
 * course when the row is tapped. onCreateViewHolder builds a FullRecommendViewHolder, which finds
 * its child views once and then rewrites them from the bean on each bind. Because holders are
 * reused, visibility, colours and backgrounds are set on both branches of each check, so state
 * from the previously shown course does not carry over.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.RecommendCoursesBean
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.view.MyImageView

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.internals.AnkoInternals

class ChapterFullRecommendAdapter : DiffItemDelegate() {
    /**
     * The item argument is not inspected, so every row handled by this delegate gets the same
     * holder type and layout.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup?, item: Any): DiffViewHolder<*> {
        return FullRecommendViewHolder(inflater, group)
    }

    private inner class FullRecommendViewHolder(inflater: LayoutInflater, group: ViewGroup?) : DiffViewHolder<RecommendCoursesBean>(inflater, group, R.layout.item_chapter_video_full_recommend_vh_adapter) {
        var title: TextView
        var subtitle: TextView
        var cover: MyImageView
        var studyTotal: TextView
        var typeIcon: ImageView
        var layout: LinearLayout
        var teacherName: TextView
        var teacherTitle: TextView
        var tRound: View
        var tag: TextView

        /**
         * Child views are looked up once, when the holder is created, so bind only assigns values
         * and never searches the view tree.
         */
        init {
            title = itemView.findViewById(R.id.item_chapter_full_recommend_vh_title)
            subtitle = itemView.findViewById(R.id.item_chapter_full_recommend_vh_subtitle)
            cover = itemView.findViewById(R.id.item_chapter_full_recommend_vh_img)
            studyTotal = itemView.findViewById(R.id.item_chapter_full_recommend_vh_study_total)
            typeIcon = itemView.findViewById(R.id.item_chapter_full_recommend_vh_study_total_type)
            layout = itemView.findViewById(R.id.item_chapter_full_recommend_vh_layout)
            teacherName = itemView.findViewById(R.id.item_chapter_full_recommend_vh_tname)
            teacherTitle = itemView.findViewById(R.id.item_chapter_full_recommend_vh_ttile)
            tRound = itemView.findViewById(R.id.item_chapter_full_recommend_vh_t_round)
            tag = itemView.findViewById(R.id.item_chapter_full_recommend_vh_tag)
        }

        override fun bind(item: RecommendCoursesBean, z: Boolean, context: Context, o: Any?, i: Int) {
            // The row's own context is kept in a Ref holder for the click listener below. It is
            // assigned before the listener is installed, which is why the later !! finds it set.
            val ctx = Ref.ObjectRef<Context?>()
            ctx.element = itemView.context
            // tRound is shown only when there is a teacher name. An empty name sets it to GONE, so
            // it takes no space, while the name and title fields are still assigned.
            if (item.teacherName.isNotEmpty()) {
                tRound.visibility = View.VISIBLE
            } else {
                tRound.visibility = View.GONE
            }
            teacherName.text = item.teacherName
            teacherTitle.text =item.teacherTitle
            title.text = item.courseTitle
            studyTotal.text = "${item.courseStudyTotal}人加入学习"
            // Only types 1, 2 and 3 set an icon. Any other value leaves typeIcon showing whatever
            // image it had before, including one from an earlier bound item.
            when (item.courseType) {
                1 -> typeIcon.setImageResource(R.mipmap.icon_course_type_audio)
                2 -> typeIcon.setImageResource(R.mipmap.icon_course_type_graphic)
                3 -> typeIcon.setImageResource(R.mipmap.icon_course_type_video)
            }
            // The cover loads from courseCoverUrl with icon_default_big_place as the second
            // argument. This holder passes 23 where ChapterRecommendAdapter passes 13 to the same
            // call.
            cover.setImageConrnersZDY(item.courseCoverUrl, R.mipmap.icon_default_big_place, 23)
            if (item.tagName.isNotEmpty()) {
                // The match is exact: only the string "VIP" gets the brown text and VIP
                // background. "vip" or any other non-empty name uses white text on the normal
                // background.
                if (item.tagName == "VIP") {
                    ViewExtensions.setTextColorRes(tag, R.color.color_brown_76)
                    tag.setBackgroundResource(R.drawable.bg_home_course_vip_biao)
                } else {
                    ViewExtensions.setTextColorRes(tag, R.color.color_white)
                    tag.setBackgroundResource(R.drawable.bg_home_course_biao)
                }
                tag.visibility = View.VISIBLE
                tag.text = item.tagName
            } else {
                tag.visibility = View.GONE
            }

            // The listener is replaced on every bind, so a reused holder opens the course it
            // currently shows. courseId is passed under ZDActivity.key1.
            itemView.setOnClickListener {
                AnkoInternals.internalStartActivity(ctx.element!!, CourseDetailsActivity::class.java,
                    arrayOf(ZDActivity.key1 to item.courseId))
            }
        }
    }
}

/*
 * Fills a compact recommended-course row from a RecommendCoursesBean and opens
 * CourseDetailsActivity for that course on tap. The row shows a title, the teacher's name and
 * title, a study count and a cover. It follows the same pattern as ChapterFullRecommendAdapter:
 * views are found once per holder and all of them are rewritten on each bind. Unlike that adapter,
 * it has no subtitle, type icon or tag, and it uses its own layout.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.RecommendCoursesBean
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.view.MyImageView

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.internals.AnkoInternals

class ChapterRecommendAdapter : DiffItemDelegate() {
    /**
     * item is not inspected; every call builds a new RecommendViewHolder with the same layout.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup?, item: Any): DiffViewHolder<*> {
        return RecommendViewHolder(inflater, group)
    }

    private inner class RecommendViewHolder(inflater: LayoutInflater, group: ViewGroup?) : DiffViewHolder<RecommendCoursesBean>(inflater, group, R.layout.item_chapter_video_recommend_vh_adapter) {
        var title: TextView
        var cover: MyImageView
        var teacherName: TextView
        var teacherTitle: TextView
        var studyTotal: TextView
        var tRound: View

        init {
            title = itemView.findViewById(R.id.item_chapter_video_recomm_title)
            cover = itemView.findViewById(R.id.item_chapter_video_recomm_img)
            teacherName = itemView.findViewById(R.id.item_chapter_video_recomm_t_name)
            teacherTitle = itemView.findViewById(R.id.item_chapter_video_recomm_t_sub)
            studyTotal = itemView.findViewById(R.id.item_chapter_video_recomm_total)
            tRound  = itemView.findViewById(R.id.item_chapter_video_recomm_t_round)
        }

        override fun bind(item: RecommendCoursesBean, z: Boolean, context: Context, o: Any?, i: Int) {
            // Holds the row's context for the click listener. It is assigned here, before the
            // listener exists, so the !! below finds it set.
            val ctx = Ref.ObjectRef<Context?>()
            ctx.element= itemView.context
            title.text = item.courseTitle
            // An empty teacherName hides tRound entirely (GONE). The name and title text are still
            // assigned either way.
            if(item.teacherName.isNotEmpty()){
                tRound.visibility=View.VISIBLE
            }else{
                tRound.visibility=View.GONE
            }
            teacherName.text = item.teacherName
            teacherTitle.text = item.teacherTitle
            studyTotal.text = "${item.courseStudyTotal}人加入学习"
            // The cover goes through the same call as the full row, but with 13 instead of 23.
            cover.setImageConrnersZDY(item.courseCoverUrl, R.mipmap.icon_default_big_place , 13 )
            // Replaced per bind so the click opens this item's courseId, keyed by
            // ZDActivity.key1.
            itemView.setOnClickListener {
                AnkoInternals.internalStartActivity(ctx.element!!, CourseDetailsActivity::class.java,
                    arrayOf(ZDActivity.key1 to item.courseId))
            }
        }
    }

}

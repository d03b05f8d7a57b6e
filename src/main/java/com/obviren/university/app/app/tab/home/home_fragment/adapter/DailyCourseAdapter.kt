/*
 * Builds the rows of the daily course list and opens the matching screen when a row is tapped.
 * Each row shows the recommendation's title and gets one of five badge backgrounds chosen by the
 * integer passed to bind. The click handler routes by courseType to an audio player, an
 * image-and-text chapter, a video chapter or the course details page. Each of these screens gets
 * chapterId and courseId under ZDActivity keys.
 */
package com.obviren.university.app.app.tab.home.home_fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.play.JMPlay.JMPlayAudioActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.ChapterMultiMediaActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.home.home_fragment.DailyCourseRecommendBean
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.kotlin.launchActivity

/**
 * Delegate for DiffRecyclerAdapter; HomeV2TodayAdapter creates one per bind of its nested list.
 */
class DailyCourseAdapter : DiffItemDelegate() {
    /**
     * The item is not inspected, so every item gets a DailyCourseViewHolder whatever its type.
     */
    override fun createViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup?,
        item: Any
    ): DiffViewHolder<*> {
        return DailyCourseViewHolder(inflater, group)
    }

    /**
     * Inner class, so it can reach the companion's private openCourseByType; it inflates
     * item_home_today_adapter through the DiffViewHolder constructor.
     */
    private inner class DailyCourseViewHolder(inflater: LayoutInflater, group: ViewGroup?) :
        DiffViewHolder<DailyCourseRecommendBean>(
            inflater,
            group,
            R.layout.item_home_today_adapter
        ) {
        /**
         * Sets the title, picks the badge background from i, then replaces the row's click
         * listener so it opens this item's course.
         */
        override fun bind(
            item: DailyCourseRecommendBean,
            z: Boolean,
            context: Context,
            o: Any?,
            i: Int
        ) {
            // The view's own context is used to launch activities; the context parameter is not
            // used.
            val mContext = itemView.context

            itemView.findViewById<TextView>(R.id.item_home_today_title).text = item.title
            // Values 0 to 4 pick bg_home_today_zt to zt5; for example i = 2 gives zt3. Any other
            // value sets nothing, so the badge keeps whatever background it already had.
            when (i) {
                0 -> {
                    itemView.findViewById<TextView>(R.id.item_home_today_tv)
                        .setBackgroundResource(R.drawable.bg_home_today_zt)
                }
                1 -> {
                    itemView.findViewById<TextView>(R.id.item_home_today_tv)
                        .setBackgroundResource(R.drawable.bg_home_today_zt2)
                }
                2 -> {
                    itemView.findViewById<TextView>(R.id.item_home_today_tv)
                        .setBackgroundResource(R.drawable.bg_home_today_zt3)
                }
                3 -> {
                    itemView.findViewById<TextView>(R.id.item_home_today_tv)
                        .setBackgroundResource(R.drawable.bg_home_today_zt4)
                }
                4 -> {
                    itemView.findViewById<TextView>(R.id.item_home_today_tv)
                        .setBackgroundResource(R.drawable.bg_home_today_zt5)
                }
            }
            // A new listener each bind replaces the previous one, so a reused row opens the item
            // it was last bound to.
            itemView.setOnClickListener {
                openCourseByType(
                    item,
                    mContext, it,
                )
            }
        }
    }

    companion object {
        // 打开对应的课程
        private fun openCourseByType(
            item: DailyCourseRecommendBean,
            context: Context,
            view: View
        ) {
            // Types 1, 2 and 3 open chapter screens; any other value, such as 0, opens the course
            // details page.
            when (item.courseType) {
                (1) -> {  //课程为音频课
                    // The audio player gets only the chapter id, as a String under key3.
                    context.launchActivity(
                        JMPlayAudioActivity::class.java,
                        arrayOf(ZDActivity.key3 to item.chapterId.toString())
                    )
                }
                (2) -> {  //课程为图文课
                    // chapterId goes under key1 and courseId under key3, both converted to
                    // String.
                    context.launchActivity(
                        ChapterMultiMediaActivity::class.java,
                        arrayOf(
                            ZDActivity.key1 to item.chapterId.toString(),
                            ZDActivity.key3 to item.courseId.toString(),
                        )
                    )
                }
                (3) -> {  //课程为视频课
                    // Unlike type 2, the ids are passed as they are, not converted to String,
                    // under the same key1 and key3.
                    context.launchActivity(
                        VideoChapterActivity::class.java,
                        arrayOf(
                            ZDActivity.key1 to item.chapterId,
                            ZDActivity.key3 to item.courseId,
                        )
                    )
                }
                else -> {  //默认  课程详情
                    // The details page needs only the course id, unconverted, under key1.
                    context.launchActivity(
                        CourseDetailsActivity::class.java,
                        arrayOf(
                            ZDActivity.key1 to item.courseId,
                        )
                    )
                }
            }
        }
    }
}

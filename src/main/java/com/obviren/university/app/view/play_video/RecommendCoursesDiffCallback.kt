/*
 * Compares recommended course items for the shared diffing code by equality alone, and returns the
 * constant payload 1 for any pair, carrying no detail about which field changed.
 */
package com.obviren.university.app.view.play_video

import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.RecommendCoursesBean
import com.obviren.university.app.util.diff_recyclerview.DiffCallback

class RecommendCoursesDiffCallback : DiffCallback<RecommendCoursesBean> {
    override fun areContentsTheSame(oldItem: RecommendCoursesBean, newItem: RecommendCoursesBean): Boolean {
        return oldItem == newItem
    }

    override fun getChangePayload(oldItem: RecommendCoursesBean, newItem: RecommendCoursesBean): Any? {
        return 1
    }
}

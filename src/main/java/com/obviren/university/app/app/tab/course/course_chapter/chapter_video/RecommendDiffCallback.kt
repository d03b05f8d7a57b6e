/*
 * Compares recommendation beans for list diffing. Content equality uses the bean's equals through
 * ==. Every changed item reports the same payload, the value 1.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import com.obviren.university.app.util.diff_recyclerview.DiffCallback

class RecommendDiffCallback : DiffCallback<RecommendCoursesBean> {
    override fun areContentsTheSame(
        oldItem: RecommendCoursesBean,
        newItem: RecommendCoursesBean
    ): Boolean {
        return oldItem == newItem
    }

    override fun getChangePayload(
        oldItem: RecommendCoursesBean,
        newItem: RecommendCoursesBean
    ): Any? {
        return 1
    }
}

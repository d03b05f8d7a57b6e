/*
 * Two recommended courses count as unchanged when equals returns true, and every change carries
 * the same payload value, 1.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import com.obviren.university.app.util.diff.DiffCallback

class RecommendDiffCallback internal constructor() : DiffCallback<RecommendCoursesBean> {
    override fun areContentsTheSame(oldData: RecommendCoursesBean, newData: RecommendCoursesBean): Boolean {
        return oldData == newData
    }

    override fun getChangePayload(oldData: RecommendCoursesBean, newData: RecommendCoursesBean): Any? {
        return 1
    }
}

/*
 * Function-typed item click handler that takes a view, a course and a position. Its invoke does
 * nothing.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import android.view.View

/**
 * 影片结束条目点击
 */
internal object RecommendFullLastListItemClick : (View, RecommendCoursesBean, Int) -> Unit {
    override fun invoke(view: View, bean: RecommendCoursesBean, position: Int) {}
}

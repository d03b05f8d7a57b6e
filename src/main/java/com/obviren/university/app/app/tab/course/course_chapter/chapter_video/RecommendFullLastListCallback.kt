/*
 * A callback that does nothing; it takes a view, a bean and a position.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import android.view.View

object RecommendFullLastListCallback : Function3<View, RecommendCoursesBean, Int, Unit> {
    override fun invoke(holder: View, t: RecommendCoursesBean, position: Int) {
    }
}

/*
 * Handler taking an item view, a recommended course and a position; its empty body does nothing.
 */
package com.obviren.university.app.view.play_video

import android.view.View
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.RecommendCoursesBean

internal val RecommendFullLastListCallback: (itemView: View, data: RecommendCoursesBean, pos: Int) -> Unit = { _: View, _: RecommendCoursesBean, _: Int ->

}

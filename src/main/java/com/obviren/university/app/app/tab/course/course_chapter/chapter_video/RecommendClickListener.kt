/*
 * Opens CourseDetailsActivity for a tapped recommendation and passes the bean's courseId as the
 * ZDActivity.key1 extra. The holder view and the position are not used, and the launch goes
 * through the context given to the constructor.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import android.content.Context
import android.view.View
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.zd.university.library.view.banner.adapter.BannerItemClickListener
import org.jetbrains.anko.internals.AnkoInternals

class RecommendClickListener(private val context: Context) :
    BannerItemClickListener<View, RecommendCoursesBean> {
    override fun onItemClick(holder: View, t: RecommendCoursesBean, position: Int) {
        AnkoInternals.internalStartActivity(
            context,
            CourseDetailsActivity::class.java,
            arrayOf(Pair(ZDActivity.key1, t.courseId))
        )
    }
}

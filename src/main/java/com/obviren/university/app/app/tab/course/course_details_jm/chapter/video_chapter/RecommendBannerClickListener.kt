/*
 * A tap on a banner item opens JM_CourseDetailsActivity with the item's courseId as the extra
 * under ZDActivity.extraKey. The clicked view and its position are not used, and the stored
 * context is what starts the activity.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import android.content.Context
import android.view.View

import com.obviren.university.app.app.tab.course.course_details_jm.JM_CourseDetailsActivity
import com.obviren.university.app.view.ZDActivity
import com.zd.university.library.view.banner.adapter.BannerItemClickListener

import org.jetbrains.anko.startActivity

/**
 * 视频推荐条目点击事件
 */
class RecommendBannerClickListener internal constructor(
        /** bind view 执行 context*/
        private val context: Context
) : BannerItemClickListener<View, RecommendCoursesBean> {

    override fun onItemClick(view: View, data: RecommendCoursesBean, position: Int) {
        context.startActivity<JM_CourseDetailsActivity>(
                ZDActivity.extraKey to data.courseId
        )
    }

}

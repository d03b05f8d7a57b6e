/*
 * Defines the two sides of a course details screen. The presenter takes ids and tracking
 * parameters and sends requests. The view receives each outcome through a matching callback.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.topicParams

object CourseDetailsContract {
    /**
     * The screen implements this interface. The response callbacks may receive default-built
     * result objects when a request fails.
     */
    interface CourseDetailsView : BaseView {
        fun onAutoLogin()
        fun onCollection()
        // 关闭页面
        fun onFinshBack()
        // 显示课程详情
        fun onResponseCourseDetails(result: CourseDetailsResult)
        fun onResponseAddCollection(result: SMResult)
        fun onResponseDeleteCollection(result: SMResult)
        // 分享信息
        fun onShareDialog()
        fun onResponseShare(result: CourseShareResult)
    }

    /**
     * Each method sends one request, and its result comes back later through the attached view.
     */
    interface CourseDetailsPresenter : Presenter<CourseDetailsView> {
        fun loadCourseDetails(course_id: Int)
        fun addCollection(course_id: String)
        fun onRequestDeleteCollection(course_ids: String)
        fun onPointCourse(topicParams: topicParams)
        fun loadShareInfo(course_id: Int)
    }
}

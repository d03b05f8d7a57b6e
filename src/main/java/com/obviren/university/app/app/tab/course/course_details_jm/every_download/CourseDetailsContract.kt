/*
 * Defines a view that receives a CourseDetailsResult and a presenter bound to that view, which
 * loads course details from a course id, a course type and a third integer.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.every_download

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsResult

class CourseDetailsContract {

    interface CourseDetailsView : BaseView{
        fun onResponseCourseDetails(t: CourseDetailsResult)
    }

    interface CourseDetailsPresenter : Presenter<CourseDetailsView> {
        // 获取课程详情
        fun loadCourseDetails(course_id: Int, course_type: Int, pageSize: Int)
    }
}

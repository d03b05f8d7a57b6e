/*
 * Pairs the chapter-table screen with its presenter: the screen calls loadCourseDetails with
 * course id, page and page size, and the answer comes back once through onResponseCourseDetails.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsResult

object CourseDetailsTableContract {
    interface CourseDetailsPresenter : Presenter<CourseDetailsView> {
        fun loadCourseDetails(id: Int, page: Int, limit: Int)
    }

    interface CourseDetailsView : BaseView {
        /**
         * On failure the presenter passes an empty result rather than null.
         */
        fun onResponseCourseDetails(result: CourseDetailsResult)
    }
}

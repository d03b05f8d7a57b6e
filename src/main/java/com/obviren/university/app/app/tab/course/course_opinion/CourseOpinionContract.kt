/*
 * Pairs the opinion view, which receives an OpinionResult, with a presenter that loads a chapter's
 * opinions by sort key and page string.
 */
package com.obviren.university.app.app.tab.course.course_opinion

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionResult

object CourseOpinionContract {
    interface View2:BaseView{
        fun onResponseOpinionList(result:OpinionResult)
    }
    interface Presenter:com.obviren.university.app.app.base.Presenter<View2>{
        fun loadOpinionList(chapter_id: String, sort: String, page: String)

    }
}

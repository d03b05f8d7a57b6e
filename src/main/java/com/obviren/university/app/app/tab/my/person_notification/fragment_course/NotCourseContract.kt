/*
 * Pairs the course notification view, which receives loadCourses results, with the presenter that
 * loads pages and marks messages read.
 */
package com.obviren.university.app.app.tab.my.person_notification.fragment_course

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.tab.my.person_notification.JMNotCourseResult

object NotCourseContract {
    interface View2 : BaseView {
        fun showCourseResult(result: JMNotCourseResult)
    }

    interface Presenter : com.obviren.university.app.app.base.Presenter<View2> {
        fun loadCourses(type: String, page: String)
        fun markRead(messageId: String, type: String)
    }
}

/*
 * Callback contract between CourseFragment and CourseModel; both methods default to doing nothing.
 */
package com.obviren.university.app.app.tab.course.course_fragment

import com.obviren.university.app.app.tab.course.course_fragment.bean.CourseResult

interface CourseView {
    fun onRequestCourse(times: Int = 1){

    }

    fun onCourseResult(result: CourseResult){}
}

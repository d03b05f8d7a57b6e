/*
 * Shared contract for the course fragment and its presenter; both methods default to no-ops, so
 * each implementer overrides only the side it handles.
 */
package com.obviren.university.app.app.tab.course.course_fragment.fragment

import com.obviren.university.app.app.base.old_base.BackFinishListener
import com.obviren.university.app.app.tab.course.course_fragment.bean.CourseResult

interface BaseView :BackFinishListener{
    fun requestCourses(page:String,tag_id:String) {}
    fun onCourseResult(result : CourseResult) {}
}

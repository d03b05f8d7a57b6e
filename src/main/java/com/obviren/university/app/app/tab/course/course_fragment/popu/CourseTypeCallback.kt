/*
 * Lets the course-type popup tell its owner it has closed.
 */
package com.obviren.university.app.app.tab.course.course_fragment.popu

interface CourseTypeCallback {
    fun onDismiss()
}

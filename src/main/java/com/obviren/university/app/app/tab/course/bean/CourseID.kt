/*
 * Wraps one course id string as a BaseModel, empty by default.
 */
package com.obviren.university.app.app.tab.course.bean

import com.obviren.university.app.app.BaseModel

data class CourseID (
        var course_id:String = ""
):BaseModel

/*
 * Wraps a JMNotCourse under the "course" key.
 */
package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * course stays null when that key is absent.
 */
data class JMNotCourseData(
    @JSONField(name = "course")
        var course: JMNotCourse? = null
) : BaseModel

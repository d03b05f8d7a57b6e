/*
 * Holds a response read by fastjson. Code, data and message default to 0, a fresh JMNotCourseData
 * and an empty string when their keys are missing.
 */
package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JMNotCourseResult(
        @JSONField(name = "code") var code: Int = 0,
        @JSONField(name = "data") var data: JMNotCourseData = JMNotCourseData(),
        @JSONField(name = "message") var message: String = ""
) : BaseModel

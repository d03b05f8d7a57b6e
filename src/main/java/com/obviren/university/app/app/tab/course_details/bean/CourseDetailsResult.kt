/*
 * Envelope for the course details response: a status code and a message around the
 * CourseDetailsData payload, with defaults used when a key is absent.
 */
package com.obviren.university.app.app.tab.course_details.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CourseDetailsResult(@JSONField(name = "code")    var code     : Int     = 0,
                               @JSONField(name = "data")    var data     : CourseDetailsData     = CourseDetailsData(),
                               @JSONField(name = "message") var message  : String     = "") : BaseModel

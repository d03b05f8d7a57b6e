/*
 * Envelope for the course share response: a status code and a message around the CourseShareData
 * payload, with defaults used when a key is absent.
 */
package com.obviren.university.app.app.tab.course_details.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CourseShareResult(@JSONField(name = "data")    var data     : CourseShareData     = CourseShareData(),
                             @JSONField(name = "code")    var code     : Int     = 0,
                             @JSONField(name = "message") var message  : String     = "") : BaseModel

/*
 * Models the top-level response: a numeric code, a message and data, which stays null unless the
 * body has a "data" key.
 */
package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class ScholarshipResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var data: ScholarshipData? = null,
        @JSONField(name = "message")
        var message: String = ""
):BaseModel

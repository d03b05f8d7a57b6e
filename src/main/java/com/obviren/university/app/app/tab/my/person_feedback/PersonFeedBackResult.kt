/*
 * Fastjson model for the feedback list response: code, message and a list of PersonFeedBackData.
 * Missing keys keep the defaults 0, empty string and empty list.
 */
package com.obviren.university.app.app.tab.my.person_feedback

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class PersonFeedBackResult(
    @JSONField(name = "code")
    var code: Int = 0,
    @JSONField(name = "data")
    var `data`: MutableList<PersonFeedBackData> = mutableListOf(),
    @JSONField(name = "message")
    var message: String = ""
) : BaseModel

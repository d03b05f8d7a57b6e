/*
 * Models the top-level response, with a numeric code, a message and a data payload.
 */
package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * data starts as an empty JMNotTeamData, so it is not null when the "data" key is missing.
 */
data class JMNotTeamResult(
        @JSONField(name = "code") var code: Int = 0,
        @JSONField(name = "data") var data: JMNotTeamData = JMNotTeamData(),
        @JSONField(name = "message") var message: String = ""

):BaseModel

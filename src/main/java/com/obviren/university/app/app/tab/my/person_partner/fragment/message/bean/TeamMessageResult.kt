/*
 * Wraps a response with a numeric code, message text and the chat page data; without a data key,
 * data keeps its default TeamMessageData.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.message.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class TeamMessageResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var `data`: TeamMessageData = TeamMessageData(),
        @JSONField(name = "message")
        var message: String = ""
):BaseModel

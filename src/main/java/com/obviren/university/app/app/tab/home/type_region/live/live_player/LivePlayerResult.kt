/*
 * Wraps a response: a numeric code and message beside an optional LivePlayerData payload, read
 * from the JSON keys code, data and message.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class LivePlayerResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var data: LivePlayerData? = null,
        @JSONField(name = "message")
        var message: String = ""
) : BaseModel

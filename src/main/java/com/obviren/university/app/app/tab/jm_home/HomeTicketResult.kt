/*
 * Holds a fastjson-bound response with an integer code, a message, and an optional HomeTicketData
 * payload.
 */
package com.obviren.university.app.app.tab.jm_home

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HomeTicketResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var data: HomeTicketData? = null,
        @JSONField(name = "message")
        var message: String = ""
) : BaseModel

/*
 * Response type taken by onResponseLiveStop; fastjson maps code, data and message. Because data
 * stays null when the response lacks it, readers must check it before use.
 */
package com.obviren.university.app.app.tab.my.person_thehost.host_player

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class TheHostPlayerEndResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var `data`: TheHostPlayerEndData? = null,
        @JSONField(name = "message")
        var message: String = ""
) : BaseModel

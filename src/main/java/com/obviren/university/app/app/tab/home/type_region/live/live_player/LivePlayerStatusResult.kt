/*
 * Wraps a live status response that fastjson maps from code, data and message. The defaults (0,
 * null and an empty message) are also what the presenter hands the view when a request fails.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class LivePlayerStatusResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var data: LivePlayerStatusData? = null,
        @JSONField(name = "message")
        var message: String = ""
): BaseModel

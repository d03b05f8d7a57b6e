/*
 * Holds the live status integer, which fastjson maps from the JSON field "status". It defaults to
 * 0.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class LivePlayerStatusData(
        @JSONField(name =  "status")
        var status: Int = 0
): BaseModel

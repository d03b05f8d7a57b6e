/*
 * Carries summary counts for live sessions; fastjson maps each snake_case key to an Int that stays
 * zero when absent, and liveTime is an Int here, unlike LiveBean's String.
 */
package com.obviren.university.app.app.tab.my.person_thehost

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class LiveData(
        @JSONField(name = "live_num")
        var liveNum: Int = 0,
        @JSONField(name = "live_time")
        var liveTime: Int = 0,
        @JSONField(name = "remark_num")
        var remarkNum: Int = 0,
        @JSONField(name = "watch_num")
        var watchNum: Int = 0
) : BaseModel

package com.obviren.university.app.app.tab.my.person_daily

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Class: DailyResult
 */
data class DailyResult(
        @JSONField(name = "code") var code: Int = 0,
        @JSONField(name = "data") var `data`: DailyData? = null,
        @JSONField(name = "message") var message: String = ""
) : BaseModel

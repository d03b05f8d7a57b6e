package com.obviren.university.app.app.tab.home.type_region.region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Wraps a response as code, data and message; data alone is nullable and stays null unless the
 * JSON supplies it.
 */
data class HomeAgeResult(
        @JSONField(name = "code") var code: Int = 0,
        @JSONField(name = "data") var data: HomeAgeData? = null,
        @JSONField(name = "message") var message: String = ""
) : BaseModel

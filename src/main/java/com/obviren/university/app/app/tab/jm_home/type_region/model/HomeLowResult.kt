/*
 * Wraps a HomeLowData payload with a status code and message; data is nullable, so callers must
 * handle its absence.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HomeLowResult(
    @JSONField(name = "code") var code: Int = 0,
    @JSONField(name = "data") var data: HomeLowData? = null,
    @JSONField(name = "message") var message: String = ""
) : BaseModel

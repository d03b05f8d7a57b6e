/*
 * Response envelope for the live section, holding a status code, a message and the HomeLiveData
 * payload. The payload is null by default, so callers must check it.
 */
package com.obviren.university.app.app.tab.home.type_region.live

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HomeLiveResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var `data`: HomeLiveData?=null,
        @JSONField(name = "message")
        var message: String = ""
) : BaseModel

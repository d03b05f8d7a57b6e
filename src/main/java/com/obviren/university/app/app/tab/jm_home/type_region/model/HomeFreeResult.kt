/*
 * Wraps a free-content response as a code, a message and an optional HomeFreeData payload.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * data stays null when the JSON lacks it, so readers must check it before use.
 */
data class HomeFreeResult(
    @JSONField(name = "code")
     var code: Int=0,
    @JSONField(name = "data")
     var `data`: HomeFreeData?=null,
    @JSONField(name = "message")
     var message: String=""
): BaseModel

/*
 * Wraps a learning response as a code, a message and an optional HomeLearningData payload.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * data defaults to null, so readers must check it first.
 */
data class HomeLearningResult(
    @JSONField(name = "code")
     var code: Int=0,
    @JSONField(name = "data")
     var `data`: HomeLearningData?=null,
    @JSONField(name = "message")
     var message: String=""
): BaseModel

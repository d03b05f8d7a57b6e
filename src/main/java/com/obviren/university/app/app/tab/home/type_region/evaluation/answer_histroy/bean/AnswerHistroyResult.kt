/*
 * Top-level response model whose properties fastjson binds to the JSON keys data, code and
 * message; every property has a default, so a no-argument instance exists.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_histroy.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class AnswerHistroyResult(
        @JSONField(name = "data")
        var `data`: AnswerHistroyResultData = AnswerHistroyResultData(),
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "message")
        var message: String = ""
) : BaseModel

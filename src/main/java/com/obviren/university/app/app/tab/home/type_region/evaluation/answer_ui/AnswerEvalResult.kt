/*
 * Top-level evaluation response parsed by fastjson, whose JSONField names bind the data, code and
 * message keys; data stays null when the key is absent.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_ui

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class AnswerEvalResult(
        @JSONField(name = "data")
        var data: AnswerEvalResultData? = null,
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "message")
        var message: String = ""
) : BaseModel

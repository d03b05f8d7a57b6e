/*
 * Submit-answers response that fastjson fills from the data, code and message keys; callers treat
 * code 1 with non-null data as success.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_ui

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class AnswerSuccessResult(
    @JSONField(name = "data")  var data: AnswerSuccessData? = null,
    @JSONField(name = "code") var code: Int = 0,
    @JSONField(name = "message") var message: String = ""

): BaseModel

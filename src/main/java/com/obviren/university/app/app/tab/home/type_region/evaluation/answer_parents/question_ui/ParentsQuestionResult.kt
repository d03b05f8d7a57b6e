/*
 * Wraps the question response with code and message. data stays null when the JSON lacks a data
 * key, so readers must check it.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_ui

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class ParentsQuestionResult(
    @JSONField(name = "code")
    var code: Int = 0,
    @JSONField(name = "data")
    var data: ParentsQuestionData? = null,
    @JSONField(name = "message")
    var message: String = ""
) : BaseModel

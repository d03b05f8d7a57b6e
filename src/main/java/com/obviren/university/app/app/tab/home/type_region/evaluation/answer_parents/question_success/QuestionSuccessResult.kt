/*
 * Wraps a reply with a numeric code and a message; data holds QuestionSuccessData and stays null
 * when the JSON lacks it.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class QuestionSuccessResult(
    @JSONField(name = "code") var code: Int = 0,
    @JSONField(name = "data") var data: QuestionSuccessData? = null,
    @JSONField(name = "message") var message: String = ""
) : BaseModel

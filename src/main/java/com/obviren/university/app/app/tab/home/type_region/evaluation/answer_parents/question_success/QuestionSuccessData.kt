/*
 * Payload of a question-success reply: description, image URL, integer score and invite URL, each
 * left empty or zero when the JSON omits it.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class QuestionSuccessData(
    @JSONField(name = "desc") var desc: String = "",
    @JSONField(name = "img_url") var imgUrl: String = "",
    @JSONField(name = "score") var score: Int = 0,
    @JSONField(name = "invite_url") var inviteUrl: String = ""
) : BaseModel

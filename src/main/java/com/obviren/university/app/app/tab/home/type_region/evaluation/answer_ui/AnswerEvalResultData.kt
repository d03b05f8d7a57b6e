/*
 * Payload of AnswerEvalResult holding the item list and a total count; an absent list defaults to
 * an empty ArrayList rather than null.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_ui

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import java.util.ArrayList

data class AnswerEvalResultData(
        @JSONField(name = "list")
        var list: List<AnswerEvalResultList> = ArrayList(),
        @JSONField(name = "total")
        var total: Int = 0
) : BaseModel

/*
 * Maps the list and total keys of a JSON object. If a key is missing, the field keeps its empty
 * list or zero.
 */
package com.obviren.university.app.app.tab.evaluation.answer.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class AnswerEvalResultData(@JSONField(name = "list") var list: MutableList<AnswerEvalResultList> = ArrayList(),
                                @JSONField(name = "total") var total: Int = 0) : BaseModel

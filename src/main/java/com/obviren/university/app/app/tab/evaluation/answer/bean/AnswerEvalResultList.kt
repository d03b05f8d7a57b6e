/*
 * Maps one JSON entry's id, illustration and title keys. If a key is absent, the field keeps its
 * default of 0 or an empty string.
 */
package com.obviren.university.app.app.tab.evaluation.answer.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class AnswerEvalResultList(@JSONField(name = "id") var id: Int = 0,
                            @JSONField(name = "illustration") var illustration: String = "",
                            @JSONField(name = "title") var title: String = "") : BaseModel

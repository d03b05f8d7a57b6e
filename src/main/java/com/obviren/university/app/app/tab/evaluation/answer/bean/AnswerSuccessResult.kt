/*
 * Maps the data, code and message keys of a JSON reply. The data field holds an AnswerSuccessData,
 * or null when the reply has none.
 */
package com.obviren.university.app.app.tab.evaluation.answer.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class AnswerSuccessResult(@JSONField(name = "data") var data: AnswerSuccessData? = null,
                               @JSONField(name = "code") var code: Int = 0,
                               @JSONField(name = "message") var message: String = "") : BaseModel

/*
 * Maps the data, code and message keys of a JSON reply through fastjson. The data field stays null
 * when the reply lacks it.
 */
package com.obviren.university.app.app.tab.evaluation.answer.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class AnswerEvalResult(@JSONField(name = "data") var data: AnswerEvalResultData? = null,
                            @JSONField(name = "code") var code: Int = 0,
                            @JSONField(name = "message") var message: String = "") : BaseModel

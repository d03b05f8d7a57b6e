/*
 * Reads the JSON key count_id into countId, which stays 0 when the key is absent.
 */
package com.obviren.university.app.app.tab.evaluation.answer.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class AnswerSuccessData(@JSONField(name = "count_id") var countId: Int = 0) : BaseModel

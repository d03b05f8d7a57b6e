/*
 * Holds the count id, read from the JSON key count_id into the camel-case countId property.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_ui

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class AnswerSuccessData(@JSONField(name = "count_id") var countId: Int = 0) : BaseModel

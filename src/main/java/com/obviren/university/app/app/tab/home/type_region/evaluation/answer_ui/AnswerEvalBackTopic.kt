/*
 * Event model carrying a single position value, zero by default.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_ui

import com.obviren.university.app.app.BaseModel

data class AnswerEvalBackTopic(var pos:Int = 0) : BaseModel

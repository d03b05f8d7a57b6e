/*
 * Event model carrying a position, an id and a success value, all defaulting to zero.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_ui

import com.obviren.university.app.app.BaseModel

data class AnswerEvalGoTo(var pos:Int = 0,var id:Int = 0,var success:Int = 0) : BaseModel

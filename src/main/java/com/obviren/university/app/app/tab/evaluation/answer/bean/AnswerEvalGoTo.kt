/*
 * Groups three mutable Int fields, pos, id and success, each defaulting to 0.
 */
package com.obviren.university.app.app.tab.evaluation.answer.bean

import com.obviren.university.app.app.BaseModel

data class AnswerEvalGoTo(var pos:Int = 0,var id:Int = 0,var success:Int = 0): BaseModel

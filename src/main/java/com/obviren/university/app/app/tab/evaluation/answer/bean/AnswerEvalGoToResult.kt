/*
 * Wraps a mutable list of AnswerEvalGoTo items, which starts empty unless one is supplied.
 */
package com.obviren.university.app.app.tab.evaluation.answer.bean

import com.obviren.university.app.app.BaseModel

data class AnswerEvalGoToResult(var result: MutableList<AnswerEvalGoTo> = ArrayList()): BaseModel {

}

/*
 * Wraps a list of AnswerEvalGoTo entries, which starts empty when none is given.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_ui

import com.obviren.university.app.app.BaseModel
import java.util.ArrayList

data class AnswerEvalGoToResult(var result:List<AnswerEvalGoTo> = ArrayList()): BaseModel

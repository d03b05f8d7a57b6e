/*
 * Holds one mutable pos value, defaulting to 0, as a BaseModel.
 */
package com.obviren.university.app.app.tab.evaluation.answer.bean

import com.obviren.university.app.app.BaseModel

data class AnswerEvalBackTopicTow(var pos:Int = 0): BaseModel

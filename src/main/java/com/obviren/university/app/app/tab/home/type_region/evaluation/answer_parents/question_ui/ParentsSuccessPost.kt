/*
 * Pairs a question_id with a question_key, both integers that default to zero.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_ui

import com.obviren.university.app.app.BaseModel

data class ParentsSuccessPost(var question_id:Int = 0,var question_key:Int = 0) : BaseModel

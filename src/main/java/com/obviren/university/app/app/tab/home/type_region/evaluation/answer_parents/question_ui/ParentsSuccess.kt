/*
 * Pairs an option key with a pos integer, both defaulting to zero.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_ui

import com.obviren.university.app.app.BaseModel

data class ParentsSuccess(var key:Int = 0,var pos:Int = 0) : BaseModel

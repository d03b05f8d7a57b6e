/*
 * Maps Int keys to ParentsSuccess values, and the LinkedHashMap iterates them in insertion order.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_ui

import com.obviren.university.app.app.BaseModel

data class ParentsQuestionSaveResult(
        var result: LinkedHashMap<Int, ParentsSuccess> = linkedMapOf()
) : BaseModel

/*
 * Carries a question set's description, its ParentsQuestionBean list and question_num. questionNum
 * is read from its own JSON field, so nothing ties it to the list size.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_ui

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class ParentsQuestionData(
    @JSONField(name = "desc")
    var desc: String = "",
    @JSONField(name = "list")
    var list: MutableList<ParentsQuestionBean> = arrayListOf(),
    @JSONField(name = "question_num")
    var questionNum: Int = 0
) : BaseModel

/*
 * Describes one question that fastjson reads: its id, text, sort value, button_type and OptionBean
 * choices. Missing keys keep their zero or empty defaults.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_ui

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class ParentsQuestionBean(
    @JSONField(name = "button_type")
    var buttonType: Int = 0,
    @JSONField(name = "id")
    var id: Int = 0,
    @JSONField(name = "option")
    var option: MutableList<OptionBean> = arrayListOf(),
    @JSONField(name = "question")
    var question: String = "",
    @JSONField(name = "sort")
    var sort: Int = 0
) : BaseModel

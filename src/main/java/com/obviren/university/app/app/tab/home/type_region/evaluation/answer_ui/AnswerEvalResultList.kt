/*
 * One evaluation item parsed by fastjson, with a numeric id, an illustration string and a title;
 * missing keys leave the defaults in place.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_ui

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class AnswerEvalResultList(
        @JSONField(name = "id")
        var id: Int = 0,
        @JSONField(name = "illustration")
        var illustration: String = "",
        @JSONField(name = "title")
        var title: String = ""
) : BaseModel

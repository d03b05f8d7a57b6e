/*
 * Holds one answer option that fastjson reads from the key, letter and title fields; isSelect has
 * no JSON name and starts false.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_ui

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class OptionBean(
        @JSONField(name = "key")
        var key: Int = 0,
        @JSONField(name = "letter")
        var letter: String = "",
        @JSONField(name = "title")
        var title: String = "",
        var isSelect: Boolean = false
) : BaseModel

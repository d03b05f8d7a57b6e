/*
 * One entry of the payload's list, holding a record id and its evaluation_time, both integers that
 * default to zero.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_histroy.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HistroyList(
    @JSONField(name = "evaluation_time")
    var evaluationTime: Int = 0,
    @JSONField(name = "id")
    var id: Int = 0
) : BaseModel

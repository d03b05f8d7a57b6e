/*
 * Payload held under the response's data key, pairing one BabyInfo with a mutable HistroyList list
 * that starts empty.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_histroy.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class AnswerHistroyResultData(
    @JSONField(name = "baby_info")
    var babyInfo: BabyInfo = BabyInfo(),
    @JSONField(name = "list")
    var list: MutableList<HistroyList> = mutableListOf()
) : BaseModel

/*
 * One feedback type parsed with fastjson from id and name, plus an isSelect flag that carries no
 * JSONField name and is false by default.
 */
package com.obviren.university.app.app.tab.my.person_feedback

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class PersonFeedBackData(
    @JSONField(name = "id") var id: Int = 0, // 类型id
    @JSONField(name = "name") var name: String = "",//类型名称
    var isSelect:Boolean = false
) : BaseModel

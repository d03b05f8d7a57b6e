/*
 * Maps a response with a numeric code, a message and a list of InfoBean items, each field
 * defaulting to zero, empty string or an empty list.
 */
package com.obviren.university.app.app.tab.my.person_baby.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.InfoBean

data class PersonBabyResult(
    @JSONField(
        name = "code"
    ) var code: Int = 0, @JSONField(
        name = "data"
    ) var data: MutableList<InfoBean> = mutableListOf(), @JSONField(
        name = "message"
    ) var message: String = ""
) : BaseModel

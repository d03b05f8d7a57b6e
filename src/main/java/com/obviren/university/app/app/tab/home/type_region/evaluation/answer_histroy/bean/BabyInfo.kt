/*
 * Profile bound from the baby_info key; birth and gender arrive as integers, and any property left
 * unset keeps zero or an empty string.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_histroy.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class BabyInfo(
    @JSONField(name = "avatar")
    var avatar: String = "",
    @JSONField(name = "birth")
    var birth: Int = 0,
    @JSONField(name = "gender")
    var gender: Int = 0,
    @JSONField(name = "name")
    var name: String = ""
) : BaseModel

package com.obviren.university.app.app.tab.my.person_general.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

//用户总览
data class PersonGeneralResult(
    @JSONField(name = "code")
    var code: Int = 0,
    @JSONField(name = "data")
    var data: PersonGeneralData?=null,
    @JSONField(name = "message")
    var message: String = ""
): BaseModel

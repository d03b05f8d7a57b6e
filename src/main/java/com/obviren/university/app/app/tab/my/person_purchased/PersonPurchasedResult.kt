package com.obviren.university.app.app.tab.my.person_purchased

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/*
* 课程分页 返回類
*/
data class PersonPurchasedResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var data: PersonPurchasedData? = null,
        @JSONField(name = "message")
        var message: String = ""
) : BaseModel

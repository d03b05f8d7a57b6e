package com.obviren.university.app.app.tab.my.person_partner

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

//昨日
data class LastDay(
        @JSONField(name = "income") var income: Double = 0.0,//收入
        @JSONField(name = "settled_wait") var settledWait: Double = 0.0//待结算
) : BaseModel

package com.obviren.university.app.app.tab.my.person_partner

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

//账户
data class Account(
        @JSONField(name = "last_day")
        var lastDay: LastDay = LastDay(),//昨日
        @JSONField(name = "last_month")
        var lastMonth: LastMonth = LastMonth(),//上月
        @JSONField(name = "total")
        var total: Total = Total()//累计
) : BaseModel

/*
 * Holds two decimal amounts, income and settled_wait, each left at 0.0 when its JSON key is
 * absent.
 */
package com.obviren.university.app.app.tab.my.person_partner

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class Total(
        @JSONField(name = "income")
        var income: Double = 0.0,
        @JSONField(name = "settled_wait")
        var settledWait: Double = 0.0
):BaseModel

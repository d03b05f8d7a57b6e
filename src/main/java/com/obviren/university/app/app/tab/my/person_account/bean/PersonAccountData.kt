/*
 * Maps the JSON keys order_no and remain_sum onto camel-case fields: an order number string and a
 * remaining sum.
 */
package com.obviren.university.app.app.tab.my.person_account.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class PersonAccountData(@JSONField(name ="order_no")var orderNo:String ="",
                             @JSONField(name = "remain_sum")var remainSum:Double= 0.0):BaseModel{}

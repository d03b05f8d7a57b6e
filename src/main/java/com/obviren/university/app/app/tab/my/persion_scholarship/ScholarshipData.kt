/*
 * Holds scholarship figures parsed with fastjson, mapping snake_case JSON keys to properties; each
 * field has a default, so missing keys leave empty strings, 0.0 or a new WithdrawInfoBean.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class ScholarshipData(
        @JSONField(name = "last_day")var lastDay: String = "",
        @JSONField(name = "last_month")var lastMonth: String = "",
        @JSONField(name = "sale_money")var saleMoney: Double = 0.00,
        @JSONField(name = "withdraw_info")var withdrawInfo : WithdrawInfoBean = WithdrawInfoBean(),
        @JSONField(name = "withdraw_wait_money")var withdrawWaitMoney:  Double = 0.00
) : BaseModel

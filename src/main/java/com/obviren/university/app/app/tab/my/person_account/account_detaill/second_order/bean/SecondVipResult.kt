/*
 * Wraps a SecondVip reply: a status code, a message, and the order details under the data key.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * data stays null when the reply carries no data object, so readers must check it before use.
 */
data class SecondVipResult (
        @JSONField(name = "code") var code: Int = 0,
        @JSONField(name = "data") var data: SecondVipData? = null,
        @JSONField(name = "message") var message: String = ""
): BaseModel

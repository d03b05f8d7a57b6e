/*
 * Wraps a SecondRech reply: a status code, a message, and the order details under the data key.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * data stays null when the JSON has no data key or sets it to null.
 */
data class SecondRechResult (
        @JSONField(name = "code") var code: Int = 0,
        @JSONField(name = "data") var data: SecondRechData?  = null,
        @JSONField(name = "message") var message: String = ""
):BaseModel

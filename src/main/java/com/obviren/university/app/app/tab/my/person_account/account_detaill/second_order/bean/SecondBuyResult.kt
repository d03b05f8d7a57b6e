/*
 * Wraps a response as a numeric code, a message and an optional SecondBuyData payload.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * data defaults to null, so callers must handle a response without a payload.
 */
data class SecondBuyResult(
        @JSONField(name = "code")
        var code: Int = 0,

        @JSONField(name = "data")
        var data: SecondBuyData? = null,

        @JSONField(name = "message")
        var message: String = ""
) : BaseModel

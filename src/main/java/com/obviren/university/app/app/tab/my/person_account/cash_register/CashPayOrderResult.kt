/*
 * Wraps a pay-order reply as a status code, a message and an optional CashPayOrderData body.
 */
package com.obviren.university.app.app.tab.my.person_account.cash_register

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * data stays null when the reply carries no body.
 */
data class CashPayOrderResult(
        @JSONField(name = "code") var code: Int = 0,
        @JSONField(name = "data") var data: CashPayOrderData? = null,
        @JSONField(name = "message") var message: String = ""
) : BaseModel

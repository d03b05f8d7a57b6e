/*
 * Models the payload of a pay-order reply. fastjson's JSONField ties each property to its JSON
 * key. Every property has a default of an empty string or zero, which gives the class a
 * no-argument constructor.
 */
package com.obviren.university.app.app.tab.my.person_account.cash_register

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * The JSON key "package" is bound to packageX because package is a reserved word in Kotlin.
 * timestamp is held as an Int, not as a string.
 */
data class CashPayOrderData(
        @JSONField(name = "appid") var appid: String = "",
        @JSONField(name = "noncestr") var noncestr: String = "",
        @JSONField(name = "order_id") var orderId: String = "",
        @JSONField(name = "package") var packageX: String = "",
        @JSONField(name = "partnerid") var partnerid: String = "",
        @JSONField(name = "prepayid") var prepayid: String = "",
        @JSONField(name = "sign") var sign: String = "",
        @JSONField(name = "timestamp") var timestamp: Int = 0,
        @JSONField(name = "orderString") var orderString: String = "",
        @JSONField(name = "order_no") var orderNo: String = ""
) : BaseModel

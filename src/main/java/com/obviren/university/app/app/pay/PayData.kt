/*
 * Payment order fields read from JSON, each bound by JSONField to a named key.
 */
package com.obviren.university.app.app.pay

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Defaults give a no-argument constructor and leave absent keys empty or zero; packageX binds the
 * key package, a Kotlin keyword.
 */
data class PayData(
    @JSONField(name = "orderString") var orderString: String = "",
    @JSONField(name = "appid") var appid: String = "",
    @JSONField(name = "noncestr") var noncestr: String = "",
    @JSONField(name = "package") var packageX: String = "",
    @JSONField(name = "partnerid") var partnerid: String = "",
    @JSONField(name = "prepayid") var prepayid: String = "",
    @JSONField(name = "sign") var sign: String = "",
    @JSONField(name = "timestamp") var timestamp: Int = 0,
    @JSONField(name = "order_id") var orderId: String = ""
) : BaseModel

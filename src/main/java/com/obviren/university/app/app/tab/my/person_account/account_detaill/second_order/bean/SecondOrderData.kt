/*
 * Holds one order record read from JSON by fastjson, using the same order, time, payment and price
 * keys as SecondBuyData.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Lacks the course cover, title and coupon amount; absent keys fall back to empty strings, 0 or
 * 0.0.
 */
data class SecondOrderData(
        @JSONField(name = "created_at")
        var createdAt: String = "",

        @JSONField(name = "finish_at")
        var finishAt: String = "",

        @JSONField(name = "order_no")
        var orderNo: String = "",

        @JSONField(name = "pay_at")
        var payAt: String = "",

        @JSONField(name = "pay_type")
        var payType: Int = 0,

        @JSONField(name = "price")
        var price: Double = 0.0,

        @JSONField(name = "platform_no")
        var platformNo: String = ""
) : BaseModel

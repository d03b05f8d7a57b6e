/*
 * Holds one purchase record read from JSON by fastjson, with each snake_case key mapped to a
 * camelCase property, and is nested as the data field of SecondBuyResult.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Every parameter has a default, so a no-argument constructor exists for fastjson, and a key
 * missing from the JSON leaves an empty string, 0 or 0.0 rather than null; times stay as unparsed
 * strings.
 */
data class SecondBuyData(
        @JSONField(name = "course_cover_url")
        var courseCoverUrl: String = "",

        @JSONField(name = "course_title")
        var courseTitle: String = "",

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

        @JSONField(name = "coupon_amount")
        var couponAmount: Double = 0.0,

        @JSONField(name = "platform_no")
        var platformNo: String = ""
) : BaseModel

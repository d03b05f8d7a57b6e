package com.obviren.university.app.app.tab.my.person_coupon.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Wraps the response with a status code and a message. data is nullable, so callers must handle a
 * response that carries no coupon page.
 */
data class MyCouponResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var data: MyCouponData? = null,
        @JSONField(name = "message")
        var message: String = ""
) : BaseModel

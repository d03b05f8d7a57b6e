/*
 * Payload of the buy response, read by fastjson from expire_at and integral; absent keys keep
 * empty string and zero.
 */
package com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CheckOutVipBuyData(
        @JSONField(name="expire_at")
        var expireAt: String = "",
        @JSONField(name="integral")
        var integral: Int = 0
) : BaseModel

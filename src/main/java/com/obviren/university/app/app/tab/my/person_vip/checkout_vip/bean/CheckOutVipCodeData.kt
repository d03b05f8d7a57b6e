/*
 * Payload of a code-check response, read by fastjson from expire_at, used_at, vip_mobile and
 * integral; any key missing from the JSON keeps its empty-string or zero default.
 */
package com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CheckOutVipCodeData(
        @JSONField(name="expire_at")
        var expireAt: String = "",
        @JSONField(name="used_at")
        var usedAt: String = "",
        @JSONField(name="vip_mobile")
        var vipMobile: String = "",
        @JSONField(name="integral")
        var integral: Int = 0
) : BaseModel

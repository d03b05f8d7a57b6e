/*
 * Envelope of the check response passed to onResponseCheckVip and requireCheckVipResult; data
 * stays null when the JSON has no data key.
 */
package com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CheckOutVipResult(
        @JSONField(name="data")
        var `data`: Data? = null,
        @JSONField(name="code")
        var code: Int = 0,
        @JSONField(name="message")
        var message: String = ""
) : BaseModel

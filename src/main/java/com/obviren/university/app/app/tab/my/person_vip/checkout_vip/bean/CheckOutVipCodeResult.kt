/*
 * Envelope of the code-check response; fastjson maps data, code and message by key, and data stays
 * null if the JSON lacks it.
 */
package com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CheckOutVipCodeResult(
        @JSONField(name="data")
        var `data`: CheckOutVipCodeData? = null,
        @JSONField(name="code")
        var code: Int = 0,
        @JSONField(name="message")
        var message: String = ""
) : BaseModel

/*
 * Envelope of the buy response handed to onResponseVipBuy; fastjson fills data, code and message
 * by key, leaving data null when absent.
 */
package com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CheckOutVipBuyResult(
        @JSONField(name="data")
        var `data`: CheckOutVipBuyData? = null,
        @JSONField(name="code")
        var code: Int = 0,
        @JSONField(name="message")
        var message: String = ""
) : BaseModel

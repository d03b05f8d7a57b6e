/*
 * Wraps the checkout response: fastjson maps the code, message and checkout payload, and data
 * stays null when the response omits it.
 */
package com.obviren.university.app.app.tab.my.person_account.checkout_counter.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CheckoutCounterResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var data: CheckoutCounterData? = null,
        @JSONField(name = "message")
        var message: String = ""
) :BaseModel

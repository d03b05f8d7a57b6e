/*
 * Holds the checkout payload that fastjson fills from snake_case keys: optional course details, an
 * order number and a remaining balance, each defaulting to null, empty or zero.
 */
package com.obviren.university.app.app.tab.my.person_account.checkout_counter.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CheckoutCounterData(
        @JSONField(name = "course_info")
        var courseInfo: CheckoutCounterInfo? = null,
        @JSONField(name = "order_num")
        var orderNum: String = "",
        @JSONField(name = "remaining_sum")
        var remainingSum: Double = 0.0
) : BaseModel

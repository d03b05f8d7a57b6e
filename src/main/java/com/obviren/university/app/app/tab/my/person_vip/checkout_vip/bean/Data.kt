/*
 * Payload of the check response: order_num, remaining_sum and nested vip_data, where vip_data
 * stays null if absent and the rest default to empty or zero.
 */
package com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class Data(
        @JSONField(name="order_num")
        var orderNum: String = "",
        @JSONField(name="remaining_sum")
        var remainingSum: Double = 0.0,
        @JSONField(name="vip_data")
        var vipData: VipData? = null
) : BaseModel

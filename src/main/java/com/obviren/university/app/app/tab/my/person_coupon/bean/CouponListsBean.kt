/*
 * Describes one coupon entry parsed by fastjson, with each property mapped from a snake_case JSON
 * key. All defaults are 0 or empty, which the item binder shows as no threshold, a fixed date
 * window and a valid coupon.
 */
package com.obviren.university.app.app.tab.my.person_coupon.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CouponListsBean(
    @JSONField(name = "coupon_id")
    var couponId: Int = 0,
    @JSONField(name = "end_at")
    var endAt: String = "",
    @JSONField(name = "reduce_amount")
    var reduceAmount: Int = 0,
    @JSONField(name = "invalid_status")
    var invalidStatus: Int = 0,
    @JSONField(name = "start_at")
    var startAt: String = "",
    @JSONField(name = "title")
    var title: String = "",
    @JSONField(name = "use_limit_amount")
    var useLimitAmount: Int = 0, // 0:无门槛,其他：满XXX可用
    @JSONField(name = "valid_day_num")
    var validDayNum: Int = 0
) : BaseModel

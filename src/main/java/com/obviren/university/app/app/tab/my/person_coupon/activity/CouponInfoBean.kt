/*
 * Maps one coupon record from JSON through fastjson. Each field is bound to a snake_case key by
 * @JSONField. Every parameter has a default, so Kotlin generates a no-argument constructor that
 * fastjson can use, and keys missing from the JSON keep their defaults.
 */
package com.obviren.university.app.app.tab.my.person_coupon.activity

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Dates stay as raw strings and are not parsed here. The receive-state fields are Int flags rather
 * than Booleans, so callers compare them with numbers.
 */
data class CouponInfoBean(@JSONField(name = "coupon_id") var couponId: Int = 0,// 优惠券ID
                          @JSONField(name = "end_at") var endAt: String = "", // 结束时间
                          @JSONField(name = "is_receive_end") var isReceiveEnd: Int = 0,// 是否已过期
                          @JSONField(name = "is_receive_finish") var isReceiveFinish: Int = 0,// 是否已领取完
                          @JSONField(name = "limit_receive_num") var limitReceiveNum: Int = 0, // 限制领取数量
                          @JSONField(name = "receive_num") var receiveNum: Int = 0,// 领取数量
                          @JSONField(name = "reduce_amount") var reduceAmount: Int = 0,// 抵消多少元
                          @JSONField(name = "start_at") var startAt: String = "", // 开始时间
                          @JSONField(name = "status") var status: Int = 0,
                          @JSONField(name = "title") var title: String = "", // 标题
                          @JSONField(name = "use_limit_amount") var useLimitAmount: Int = 0,
                          @JSONField(name = "valid_day_num") var validDayNum: Int = 0 // 有效天数
):BaseModel

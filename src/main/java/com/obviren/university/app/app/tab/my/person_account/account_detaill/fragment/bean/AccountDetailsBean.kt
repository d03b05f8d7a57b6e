/*
 * Holds one purchase or redemption record parsed by fastjson, where @JSONField maps keys such as
 * add_time and vip_expire_at, and any missing key keeps its zero or empty default.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.fragment.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class AccountDetailsBean(
    @JSONField(name = "add_time") var addTime: Int = 0,// 开始时间
    @JSONField(name = "desc") var desc: String = "",//#详情
    @JSONField(name = "order_id") var orderId: String = "",//#订单ID
    @JSONField(name = "value") var value: Double = 0.0,//#购买价格
    @JSONField(name = "code") var code: String = "",//#兑换详情
    @JSONField(name = "vip_expire_at") var vipExpireAt: Int = 0
) :
    BaseModel

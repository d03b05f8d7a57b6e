/*
 * Holds one SecondVip order's details as parsed from JSON by fastjson; it carries the same keys as
 * SecondRechData plus a product title.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Keys absent from the JSON keep their defaults, so title, times and order numbers read as empty
 * strings, pay_type as 0 and price as 0.00.
 */
data class SecondVipData (
        @JSONField(name = "title") var title: String = "",//商品名称
        @JSONField(name = "created_at") var createdAt: String = "",//创建时间
        @JSONField(name = "finish_at") var finishAt: String = "",//完成时间
        @JSONField(name = "order_no") var orderNo: String = "",//本地订单编号
        @JSONField(name = "pay_at") var payAt: String = "",//支付时间
        @JSONField(name = "pay_type") var payType: Int = 0,//支付方式
        @JSONField(name = "price") var price: Double = 0.00,//订单总价
        @JSONField(name = "platform_no") var platformNo: String = ""//订单编号
): BaseModel

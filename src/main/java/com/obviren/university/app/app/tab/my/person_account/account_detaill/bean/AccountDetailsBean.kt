/*
 * Holds one account-detail record; fastjson maps each snake_case JSON key onto the Kotlin property
 * named in its JSONField annotation.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Every parameter has a default (0, 0.0 or an empty string), so Kotlin also generates a
 * no-argument constructor for fastjson to use, and any key missing from the JSON keeps its
 * default. addTime and vipExpireAt are Int, so they hold whole numbers only, while value and price
 * are Double.
 */
data class AccountDetailsBean(@JSONField(name = "add_time")
                              var addTime: Int = 0,
                              @JSONField(name = "desc")
                              var desc: String = "",
                              @JSONField(name = "order_id")
                              var orderId: String = "",
                              @JSONField(name = "value")
                              var value: Double = 0.0,
                              @JSONField(name = "code")
                              var code: String = "",
                              @JSONField(name = "vip_expire_at")
                              var vipExpireAt: Int = 0,
                              @JSONField(name = "title")
                              var title: String = "",
                              @JSONField(name = "date")
                              var date: String = "",
                              @JSONField(name = "price")
                              var price: Double = 0.0,
                              @JSONField(name = "order_no")
                              var orderNo: String = "") : BaseModel

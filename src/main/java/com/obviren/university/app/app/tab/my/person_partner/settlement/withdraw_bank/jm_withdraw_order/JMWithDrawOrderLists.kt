/*
 * Describes one record in the lists array of the paged data model, filled by fastjson from
 * snake_case JSON keys.
 */
package com.obviren.university.app.app.tab.my.person_partner.settlement.withdraw_bank.jm_withdraw_order

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and any key
 * absent from the JSON leaves its empty string or zero in place.
 */
data class JMWithDrawOrderLists(@JSONField(name = "created_at")
                                var createdAt: String = "",
                                @JSONField(name = "desc")
                                var desc: String = "",
                                @JSONField(name = "extension_id")
                                var extensionId: Int = 0,
                                @JSONField(name = "price")
                                var price: Double = 0.toDouble(),
                                @JSONField(name = "title")
                                var title: String = "",
                                @JSONField(name = "type")
                                var type: Int = 0) : BaseModel

/*
 * Maps one income record from JSON, keeping the creation time, description and title as strings,
 * the price as a Double, and the ids, status and type as integers.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_income

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Any key absent from the JSON keeps its default: an empty string, a 0.0 price or a zero.
 */
data class JMSettlementIncomeList(
    @JSONField(name = "id")
    var id: Int = 0,
    @JSONField(name = "created_at")
    var createdAt: String = "",
    @JSONField(name = "desc")
    var desc: String = "",
    @JSONField(name = "price")
    var price: Double = 0.0,
    @JSONField(name = "extension_id")
    var extensionId: Int = 0,
    @JSONField(name = "status")
    var status: Int = 0,
    @JSONField(name = "type")
    var type: Int = 0,
    @JSONField(name = "title")
    var title: String = ""
) : BaseModel

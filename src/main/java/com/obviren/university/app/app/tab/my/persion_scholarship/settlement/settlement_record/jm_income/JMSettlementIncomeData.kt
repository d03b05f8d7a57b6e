/*
 * Maps one page of income records from JSON by the JSONField keys, together with the page number
 * and the maximum page number; a missing key leaves an empty list or a zero.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_income

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JMSettlementIncomeData(
    @JSONField(name = "lists")
    var lists: MutableList<JMSettlementIncomeList> = mutableListOf(),
    @JSONField(name = "max_page")
    var maxPage: Int = 0,
    @JSONField(name = "page")
    var page: Int = 0
) : BaseModel

/*
 * Wraps the income reply as an integer code, a message and the page data, which is null when the
 * JSON lacks the data key or sets it to null.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_income

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JMSettlementIncomeResult(
    @JSONField(name = "code")
    var code: Int = 0,
    @JSONField(name = "data")
    var data: JMSettlementIncomeData? = null,
    @JSONField(name = "message")
    var message: String = ""
) : BaseModel

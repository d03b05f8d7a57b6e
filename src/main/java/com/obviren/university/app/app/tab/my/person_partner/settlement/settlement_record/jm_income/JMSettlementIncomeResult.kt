/*
 * Response envelope for settlement income, with a status code, a message and an optional page of
 * data. The data field stays null when the response has no data key.
 */
package com.obviren.university.app.app.tab.my.person_partner.settlement.settlement_record.jm_income

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JMSettlementIncomeResult(
        @JSONField(name ="code")
        var code: Int = 0, // 状态码
        @JSONField(name ="data")
        var data: JMSettlementIncomeData? = null,
        @JSONField(name ="message")
        var message: String = "" // 响应消息描述
):BaseModel

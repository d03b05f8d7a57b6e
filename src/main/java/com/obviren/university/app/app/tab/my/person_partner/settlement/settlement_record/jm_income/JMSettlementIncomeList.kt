/*
 * One settlement income entry mapped from JSON by fastjson field names. A missing key keeps its
 * default, giving empty text, an amount of 0.0, or 0 for status and type.
 */
package com.obviren.university.app.app.tab.my.person_partner.settlement.settlement_record.jm_income

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JMSettlementIncomeList(
        @JSONField(name ="created_at")
        var createdAt: String = "",//创建日期
        @JSONField(name ="desc")
        var desc: String = "", // 描述副标题
        @JSONField(name ="price")
        var price: Double = 0.0, //收益金额
          @JSONField(name ="status")
        var status: Int = 0, //状态
        @JSONField(name ="type")
        var type: Int = 0, //类型
        @JSONField(name ="title")
        var title: String = "" // 描述主标题
):BaseModel

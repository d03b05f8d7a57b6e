/*
 * One page of settlement income entries read by fastjson, together with the current page number
 * and the maximum page count used for paging.
 */
package com.obviren.university.app.app.tab.my.person_partner.settlement.settlement_record.jm_income

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JMSettlementIncomeData(
        @JSONField(name ="lists")
        var lists: MutableList<JMSettlementIncomeList> = mutableListOf<JMSettlementIncomeList>(),//单条结算收益
        @JSONField(name ="max_page")
        var maxPage: Int = 0, //最大页数
        @JSONField(name ="page")
        var page: Int = 0  //当前页数
):BaseModel

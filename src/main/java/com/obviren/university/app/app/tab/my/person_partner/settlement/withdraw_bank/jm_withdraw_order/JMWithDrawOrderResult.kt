package com.obviren.university.app.app.tab.my.person_partner.settlement.withdraw_bank.jm_withdraw_order

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * 交易记录
 * */
data class JMWithDrawOrderResult(@JSONField(name = "code")
                                 var code: Int = 0,
                                 @JSONField(name = "data")
                                 var data: JMWithDrawOrderData? = null,
                                 @JSONField(name = "message")
                                 var message: String = "") : BaseModel

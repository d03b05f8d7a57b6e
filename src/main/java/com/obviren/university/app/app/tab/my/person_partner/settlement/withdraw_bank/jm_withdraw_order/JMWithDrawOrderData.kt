/*
 * Holds one page of records parsed by fastjson, with @JSONField mapping each JSON key onto its
 * Kotlin property.
 */
package com.obviren.university.app.app.tab.my.person_partner.settlement.withdraw_bank.jm_withdraw_order

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * If a key is missing, its default stays: an empty list, or zero for page and max_page.
 */
data class JMWithDrawOrderData(@JSONField(name = "lists")
                               var lists: MutableList<JMWithDrawOrderLists> = mutableListOf(),
                               @JSONField(name = "max_page")
                               var maxPage: Int = 0,
                               @JSONField(name = "page")
                               var page: Int = 0) : BaseModel

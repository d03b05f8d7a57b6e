/*
 * Carries the state and ticket strings that sit under data in a HomeTicketResult, bound to their
 * fastjson keys by JSONField names.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HomeTicketData(@JSONField(name = "state") var state: String = "", @JSONField(name = "ticket") var ticket: String = "") : BaseModel

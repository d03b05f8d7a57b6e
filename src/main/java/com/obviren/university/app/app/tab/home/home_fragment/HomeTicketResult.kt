/*
 * Models a fastjson response with an integer code, a message and a HomeTicketData payload; data
 * defaults to null, so readers must null-check it.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HomeTicketResult(@JSONField(name = "code") var code: Int = 0, @JSONField(name = "data") var data: HomeTicketData? = null, @JSONField(name = "message") var message: String = "") : BaseModel

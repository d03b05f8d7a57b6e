/*
 * Holds state and ticket strings, both empty unless set.
 */
package com.obviren.university.app.app.tab.jm_home

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HomeTicketData(
        @JSONField(name = "state")
        var state: String = "",
        @JSONField(name = "ticket")
        var ticket: String = ""
) : BaseModel

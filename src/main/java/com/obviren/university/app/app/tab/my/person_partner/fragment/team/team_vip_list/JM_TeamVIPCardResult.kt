/*
 * Wraps one response of the team VIP card request: code, message and data come from JSON, and data
 * stays null when the payload has none.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_vip_list

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JM_TeamVIPCardResult(
    @JSONField(name ="code")
    var code: Int = 0,
    @JSONField(name ="data")
    var data: JM_TeamVIPCardData?=null,
    @JSONField(name ="message")
    var message: String = ""
) : BaseModel

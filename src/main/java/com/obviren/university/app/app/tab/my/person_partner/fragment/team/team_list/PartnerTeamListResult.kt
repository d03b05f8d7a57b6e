/*
 * Wraps the team-list response: code, message, and an optional data page that stays null when the
 * JSON has no data key.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_list

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class PartnerTeamListResult(
        @JSONField(name = "data")
        var `data`:PartnerTeamListData?=null,
        @JSONField(name = "code")
        var code:Int = 0,
        @JSONField(name = "message")
        var message:String=""
):BaseModel

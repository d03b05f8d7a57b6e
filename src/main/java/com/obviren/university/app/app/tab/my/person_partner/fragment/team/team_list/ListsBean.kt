/*
 * Holds one team-member row that fastjson fills from the team-list response. Each annotated
 * property is bound to a snake_case JSON key, and a field whose key is missing keeps its default
 * of an empty string or zero.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_list

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class ListsBean(
        @JSONField(name = "avatar")
        var avatar :String="",
        @JSONField(name = "id")
        var id :Int=0,
        @JSONField(name = "uid")
        var uid :Int=0,
        @JSONField(name = "invite_num")
        var inviteNum :Int=0,
        @JSONField(name = "mobile")
        var mobile :String="",
        @JSONField(name = "name")
        var name :String="",
        @JSONField(name = "unique_code")
        var uniqueCode :String="",
        @JSONField(name = "vip_num")
        var vipNum :Int=0,
        @JSONField(name = "level_id")
        var levelId :Int=0,
        @JSONField(name = "is_next")
        var isNext :Int=0,
        var teamType :Int=0
): BaseModel

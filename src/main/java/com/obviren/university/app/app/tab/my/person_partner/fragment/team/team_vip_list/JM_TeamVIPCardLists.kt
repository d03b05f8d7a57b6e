/*
 * Holds one team VIP card record that fastjson reads from JSON, binding each property to a
 * snake_case key through @JSONField; any key the payload lacks keeps its default of an empty
 * string or zero.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_vip_list

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JM_TeamVIPCardLists(
    @JSONField(name ="avatar")
    var avatar: String = "",
    @JSONField(name ="card_no")
    var cardNo: Int = 0,
    @JSONField(name ="mobile")
    var mobile: String = "",
    @JSONField(name ="name")
    var name: String = "",
    @JSONField(name ="prev_distributor")
    var prevDistributor: String = "",
    @JSONField(name ="type")
    var type: Int = 0,
    @JSONField(name ="used_at")
    var usedAt: String = "",
    @JSONField(name ="vip_expire_at")
    var vipExpireAt: String = ""
) : BaseModel

/*
 * Holds one parsed page of VIP-card data: the card list, the current page, and max_page, which
 * limits load-more in the activity.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_vip_list

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JM_TeamVIPCardData (
    @JSONField(name = "lists")
    var lists : MutableList<JM_TeamVIPCardLists> = mutableListOf(),
    @JSONField(name = "max_page")
    var maxPage : Int = 0,
    @JSONField(name = "page")
    var page : Int = 0
) : BaseModel

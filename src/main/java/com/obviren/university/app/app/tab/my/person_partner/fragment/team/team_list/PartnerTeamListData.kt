/*
 * Holds one page of team members parsed by fastjson, with page and max_page; lists starts as an
 * empty mutable list.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_list

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class PartnerTeamListData(
       @JSONField(name = "lists")
       var lists:MutableList<ListsBean> =ArrayList(),
       @JSONField(name = "max_page")
       var maxPage:Int=0,
       @JSONField(name = "page")
       var page:Int=0

):BaseModel

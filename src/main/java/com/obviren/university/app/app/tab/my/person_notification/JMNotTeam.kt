/*
 * Maps one page of JSON list data of JMNotTeamBean items, with the same fields as JMNotNotify.
 * Page is a string, while max_page and total are integers.
 */
package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JMNotTeam(
        @JSONField(name = "lists") var lists: MutableList<JMNotTeamBean> = mutableListOf(),
        @JSONField(name = "max_page") var maxPage: Int = 0,
        @JSONField(name = "page") var page: String = "",
        @JSONField(name = "total") var total: Int = 0
) : BaseModel

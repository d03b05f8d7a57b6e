/*
 * Describes one page of notification items: lists holds the ScholarshipBean entries, maxPage and
 * total are numbers, and page arrives as a string.
 */
package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class ScholarshipReward(
        @JSONField(name = "lists")
        var lists: MutableList<ScholarshipBean> = ArrayList(),
        @JSONField(name = "max_page")
        var maxPage: Int = 0,
        @JSONField(name = "page")
        var page: String = "",
        @JSONField(name = "total")
        var total: Int = 0
):BaseModel

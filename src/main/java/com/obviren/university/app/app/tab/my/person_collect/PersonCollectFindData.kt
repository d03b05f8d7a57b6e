/*
 * Has the same paged shape as PersonCollectData, but its lists holds PersonCollectFindBean entries
 * instead.
 */
package com.obviren.university.app.app.tab.my.person_collect

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Keys absent from the JSON leave an empty ArrayList and zero for both page fields.
 */
data class PersonCollectFindData(
        @JSONField(name = "lists")
        var lists: MutableList<PersonCollectFindBean> = ArrayList(),
        @JSONField(name = "max_page")
        var maxPage: Int = 0,
        @JSONField(name = "page")
        var page: Int = 0
) : BaseModel

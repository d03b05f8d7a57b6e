/*
 * Models one page of a list response that fastjson fills by mapping the JSON keys lists, max_page
 * and page onto these fields.
 */
package com.obviren.university.app.app.tab.my.person_collect

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Keys absent from the JSON leave an empty mutable list and zero page counts.
 */
data class PersonCollectData(
        @JSONField(name = "lists")
        var lists: MutableList<PersonCollectBean> = ArrayList(),
        @JSONField(name = "max_page")
        var maxPage: Int = 0,
        @JSONField(name = "page")
        var page: Int = 0
) : BaseModel

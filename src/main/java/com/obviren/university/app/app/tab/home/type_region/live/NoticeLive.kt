/*
 * One page of notice lives, with the items in lists plus page, max_page and total counters read
 * from the annotated JSON keys. The list defaults to empty and the counters to zero.
 */
package com.obviren.university.app.app.tab.home.type_region.live

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class NoticeLive(
        @JSONField(name = "lists")
        var lists: MutableList<NoticeLiveListsBean> = mutableListOf(),
        @JSONField(name = "max_page")
        var maxPage: Int = 0,
        @JSONField(name = "page")
        var page: Int = 0,
        @JSONField(name = "total")
        var total: Int = 0
) : BaseModel

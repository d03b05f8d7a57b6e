/*
 * Holds one page of a host's replays, with the paging counters read straight from JSON.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_host_detail

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * list starts as an empty mutable list, so a response without a list key yields an empty list
 * rather than null.
 */
data class ReplayLive(
    @JSONField(name = "list") var list: MutableList<LiveHostDetailBean> = mutableListOf(),
    @JSONField(name = "max_page") var maxPage: Int = 0,
    @JSONField(name = "page") var page: Int = 0,
    @JSONField(name = "total") var total: Int = 0
) : BaseModel

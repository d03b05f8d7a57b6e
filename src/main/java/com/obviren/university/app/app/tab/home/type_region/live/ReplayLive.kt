/*
 * Holds one page of live results: upcoming entries under "lists", replay entries under "list",
 * plus paging counts.
 */
package com.obviren.university.app.app.tab.home.type_region.live

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * The two keys differ only by a final "s". Both lists default to empty, never null.
 */
data class ReplayLive(@JSONField(name = "lists") var lists: MutableList<NoticeLiveListsBean> = mutableListOf(),
                      @JSONField(name = "list") var list: MutableList<NoticeLivePlayBackListsBean> = mutableListOf(),
                      @JSONField(name = "max_page") var maxPage: Int = 0,
                      @JSONField(name = "page") var page: Int = 0,
                      @JSONField(name = "total") var total: Int = 0
) : BaseModel

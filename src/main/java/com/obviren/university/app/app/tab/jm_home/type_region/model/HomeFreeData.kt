/*
 * Maps the free-content payload's JSON keys onto mutable properties through fastjson annotations.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.jm_home.HomeV2ListBean

/**
 * Every property has a default, so keys missing from the JSON leave empty lists or a fresh
 * PaginateBean rather than null.
 */
data class HomeFreeData(
    @JSONField(name = "paginate")
    var paginate: PaginateBean = PaginateBean(),
    @JSONField(name = "forever_items")
    var foreverItems :MutableList<HomeV2ListBean> = mutableListOf(),
    @JSONField(name = "temporary_items")
    var temporaryItems: MutableList<TemporaryItemBean> = mutableListOf(),
    @JSONField(name = "temporary_items_new")
    var temporaryItemsNew: MutableList<TemporaryItemNewBean> = mutableListOf()
): BaseModel

/*
 * Holds one page of HomeV2ListBean entries with its PaginateBean and a title; fastjson fills each
 * field from the same-named key, and absent keys keep the empty defaults.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.jm_home.HomeV2ListBean

data class HomeAgeData(
        @JSONField(name = "lists") var lists: MutableList<HomeV2ListBean> = mutableListOf(),
        @JSONField(name = "paginate") var paginate: PaginateBean = PaginateBean(),
        @JSONField(name = "title") var title: String = ""
): BaseModel

package com.obviren.university.app.app.tab.home.type_region.region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2ListBean

/**
 * Holds a list of HomeV2ListBean items, a PaginateBean and a title, read from the JSON keys lists,
 * paginate and title. Absent keys keep these empty defaults rather than null.
 */
data class HomeAgeData(
        @JSONField(name = "lists") var lists: List<HomeV2ListBean> = arrayListOf(),
        @JSONField(name = "paginate") var paginate: PaginateBean = PaginateBean(),
        @JSONField(name = "title") var title: String = ""
) : BaseModel

/*
 * Carries one page of home list items and its pagination state. Fastjson reads them from the lists
 * and paginate keys.
 */
package com.obviren.university.app.app.tab.home.type_region.region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2ListBean

data class HomeLowData(@JSONField(name = "lists") var lists: List<HomeV2ListBean> = ArrayList(),
                       @JSONField(name = "paginate") var paginate: PaginateBean = PaginateBean()) : BaseModel

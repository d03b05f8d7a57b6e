/*
 * Carries a page of HomeV2ListBean items plus its PaginateBean; both fields default to non-null
 * empty instances rather than null.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.jm_home.HomeV2ListBean

data class HomeLowData(
    @JSONField(name = "lists") var lists: List<HomeV2ListBean> = ArrayList(),
    @JSONField(name = "paginate") var paginate: PaginateBean = PaginateBean()
) : BaseModel

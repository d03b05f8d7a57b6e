/*
 * Holds a HeaderInfo block, a list of HomeV2ListBean items and a PaginateBean, each defaulting to
 * a non-null empty instance; the JSON key header_info maps to headerInfo.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.jm_home.HomeV2ListBean

data class HomeVIPData(
    @JSONField(name = "header_info") var headerInfo: HeaderInfo = HeaderInfo(),
    @JSONField(name = "lists") var lists: List<HomeV2ListBean> = ArrayList(),
    @JSONField(name = "paginate") var paginate: PaginateBean = PaginateBean()
) : BaseModel

/*
 * Carries a VIP home page made of a header block, list items and pagination. Fastjson binds each
 * one to its JSON key.
 */
package com.obviren.university.app.app.tab.home.type_region.region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2ListBean

/**
 * The defaults leave each field empty but non-null when its key is absent.
 */
data class HomeVIPData(@JSONField(name = "header_info") var headerInfo: HeaderInfo = HeaderInfo(),
                       @JSONField(name = "lists") var lists: List<HomeV2ListBean> = ArrayList(),
                       @JSONField(name = "paginate") var paginate: PaginateBean = PaginateBean()) : BaseModel

/*
 * Paging info with both max_page and page read as integers, each defaulting to zero.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class PaginateBean(
    @JSONField(name = "max_page") var maxPage: Int = 0,
    @JSONField(name = "page") var page: Int = 0
) : BaseModel

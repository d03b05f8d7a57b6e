/*
 * Holds paging numbers parsed by fastjson from the max_page and page keys.
 */
package com.obviren.university.app.app.tab.home.type_region.region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * An absent key leaves its value at 0.
 */
data class PaginateBean(
        // 最大页码
        @JSONField(name = "max_page")
        var maxPage: Int = 0,
        // 当前页码
        @JSONField(name = "page")
        var page: Int = 0
) : BaseModel

package com.obviren.university.app.app.tab.my.person_coupon.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Holds the paging state of a coupon response: the current page and the highest page, both
 * defaulting to 0.
 */
data class Paginate(
        @JSONField(name = "max_page")
        var maxPage: Int = 0,
        @JSONField(name = "page")
        var page: Int = 0
) : BaseModel

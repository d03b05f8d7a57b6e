/*
 * Paging info whose page is read as a string while maxPage is an integer; max_page maps to
 * maxPage.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class Paginate(
    @JSONField(name = "max_page") var maxPage: Int = 0,
    @JSONField(name = "page") var page: String = ""
) : BaseModel

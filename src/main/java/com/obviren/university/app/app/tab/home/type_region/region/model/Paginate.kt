/*
 * Maps the max_page and page JSON keys to paging fields. Because page is a String, comparing it
 * with maxPage needs a conversion first.
 */
package com.obviren.university.app.app.tab.home.type_region.region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class Paginate(@JSONField(name = "max_page") var maxPage: Int = 0,
                    @JSONField(name = "page") var page: String = "") : BaseModel

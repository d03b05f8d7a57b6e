/*
 * Holds one page of category courses, with page and max_page from JSON and defaults of an empty
 * list and zeros.
 */
package com.obviren.university.app.app.tab.family.category

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CategoryData(
    @JSONField(name = "course_list")
    var courseList: MutableList<CategoryBean> = mutableListOf(),
    @JSONField(name = "max_page")
    var maxPage: Int = 0,
    @JSONField(name = "page")
    var page: Int = 0
):BaseModel

/*
 * Wraps one page of course results: courseList holds the FamilyCourseBean items, and page and
 * maxPage come from the reply for paging.
 */
package com.obviren.university.app.app.tab.family

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * A missing course_list leaves an empty mutable list, not null.
 */
data class FamilyCourseData(
        @JSONField(name = "course_list")
        var courseList: MutableList<FamilyCourseBean> = mutableListOf(),
        @JSONField(name = "max_page")
        var maxPage: Int = 0,
        @JSONField(name = "page")
        var page: Int = 0
) : BaseModel

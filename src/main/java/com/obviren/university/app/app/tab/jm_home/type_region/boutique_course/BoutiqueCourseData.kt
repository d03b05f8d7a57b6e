/*
 * Holds the course entries parsed by fastjson as one list, with the page and max_page numbers
 * beside it.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.boutique_course

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class BoutiqueCourseData(
    @JSONField(name = "page")
    var page: Int = 0,
    @JSONField(name = "max_page")
    var maxPage: Int = 0,
    @JSONField(name = "course_list")
    var courseList: List<BoutiqueCourseBean> = arrayListOf()
) : BaseModel

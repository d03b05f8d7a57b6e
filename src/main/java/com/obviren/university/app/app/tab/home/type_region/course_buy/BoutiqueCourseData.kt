package com.obviren.university.app.app.tab.home.type_region.course_buy

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/*
    精品课程
 */
data class BoutiqueCourseData(
    @JSONField(name = "page")
    var page: Int = 0,
    @JSONField(name = "max_page")
    var maxPage: Int = 0,
    @JSONField(name = "course_list")
    var courseList: MutableList<BoutiqueCourseBean> = arrayListOf()) : BaseModel

package com.obviren.university.app.app.tab.home.type_region.course_buy

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/*
    精品课程
 */
data class BoutiqueCourseResult(
    @JSONField(name = "code")
    var code: Int = 0,
    @JSONField(name = "data")
    var data: BoutiqueCourseData? = null,
    @JSONField(name = "message")
    var message: String = "") : BaseModel

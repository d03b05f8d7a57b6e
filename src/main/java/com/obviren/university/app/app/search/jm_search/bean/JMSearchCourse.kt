/*
 * Holds one parsed page of course search hits; here page is a String, unlike the Int page in
 * JMSearchChapter.
 */
package com.obviren.university.app.app.search.jm_search.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JMSearchCourse(
    @JSONField(name = "list")
    var list: List<JMSearchCourseBean> = ArrayList(),
    @JSONField(name = "max_page")
    var maxPage: Int = 0,
    @JSONField(name = "page")
    var page: String = "",
    @JSONField(name = "total")
    var total: Int = 0
) : BaseModel

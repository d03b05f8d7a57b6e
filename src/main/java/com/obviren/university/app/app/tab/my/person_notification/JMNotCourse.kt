/*
 * Holds one page of course notifications along with its paging counters.
 */
package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * An absent "lists" key leaves an empty mutable list. page is a string, while maxPage and total
 * are integers.
 */
data class JMNotCourse(
    @JSONField(name = "lists")
    var lists: MutableList<JMNotCourseBean> = mutableListOf<JMNotCourseBean>(),
    @JSONField(name = "max_page")
    var maxPage: Int = 0,
    @JSONField(name = "page")
    var page: String = "",
    @JSONField(name = "total")
    var total: Int = 0
):BaseModel

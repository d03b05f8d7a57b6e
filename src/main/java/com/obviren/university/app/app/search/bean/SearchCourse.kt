/*
 * Maps the JSON "list" key to course entries and "total" to an integer kept separate from the
 * list's length.
 */
package com.obviren.university.app.app.search.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class SearchCourse(@JSONField(name = "list")
                        var list: MutableList<SearchCourseBean> = arrayListOf()
                        , @JSONField(name = "total")
                        var total: Int = 0) : BaseModel

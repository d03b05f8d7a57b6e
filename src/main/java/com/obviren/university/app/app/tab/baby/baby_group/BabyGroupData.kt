/*
 * Holds one page of a group's courses, mapped from the JSON fields course_list, max_page and page,
 * which default to empty or zero.
 */
package com.obviren.university.app.app.tab.baby.baby_group

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class BabyGroupData(
    @JSONField(name = "course_list")
    var courseList: MutableList<BabyGroupCourse> = mutableListOf(),
    @JSONField(name = "max_page")
    var maxPage:Int=0,
    @JSONField(name = "page")
    var page:Int = 0,
):BaseModel

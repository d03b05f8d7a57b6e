/*
 * Maps a lecturer payload's lists, paginate and teacher_info keys onto properties via fastjson
 * annotations.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.jm_home.HomeV2ListBean

/**
 * Defaults mean a response without teacher_info still yields a non-null TeacherInfo.
 */
data class HomeLecturerData(
    @JSONField(name = "lists")
    var lists: MutableList<HomeV2ListBean> = mutableListOf(),
    @JSONField(name = "paginate")
    var paginate: PaginateBean = PaginateBean(),
    @JSONField(name = "teacher_info")
    var teacherInfo: TeacherInfo = TeacherInfo()

): BaseModel

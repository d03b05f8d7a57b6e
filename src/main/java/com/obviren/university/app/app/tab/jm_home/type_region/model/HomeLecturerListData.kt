/*
 * Maps a lecturer-list payload's lists and paginate keys onto properties via fastjson.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.jm_home.TeachersBean

/**
 * Absent keys leave an empty teacher list and a fresh PaginateBean.
 */
data class HomeLecturerListData(
    @JSONField(name = "lists")
    var lists: MutableList<TeachersBean> = mutableListOf(),
    @JSONField(name = "paginate")
    var paginate: PaginateBean = PaginateBean()
): BaseModel

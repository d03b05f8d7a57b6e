/*
 * A group together with its parsed course entries.
 */
package com.obviren.university.app.app.tab.baby

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * courseList defaults to an empty mutable list, so a missing key leaves it empty rather than null.
 */
data class BabyGroupInfo(
        @JSONField(name = "course_list") var courseList: MutableList<BabyGroupCourseBean> = mutableListOf(),
        @JSONField(name = "group_id") var groupId: Int = 0,
        @JSONField(name = "group_name") var groupName: String = ""
) : BaseModel

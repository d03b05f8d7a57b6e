/*
 * Maps one JSON course entry via fastjson into a tag id and its user tag list, with empty
 * defaults.
 */
package com.obviren.university.app.app.login.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class UserCourse(
        @JSONField(name = "courseUserTagList")
        var courseUserTagList: List<CourseUserTag> = listOf(),
        @JSONField(name = "tag_id")
        var tagId: Int = 0
):BaseModel

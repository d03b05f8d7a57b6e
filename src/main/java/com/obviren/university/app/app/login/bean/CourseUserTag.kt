/*
 * Maps a JSON course_id and tag_list pair.
 */
package com.obviren.university.app.app.login.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Tags are typed Any, so callers must check each element's type before use.
 */
data class CourseUserTag(
        @JSONField(name = "course_id")
        var courseId: Int = 0,
        @JSONField(name = "tag_list")
        var tagList: List<Any> = listOf()
) : BaseModel

/*
 * Maps one JSON entry's course_id and tag_list keys onto properties, with tags read as strings.
 */
package com.obviren.university.app.app.login.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Defaults give a zero id and an empty tag list.
 */
data class CarefullyChosen(
        @JSONField(name = "course_id")
        var courseId: Int = 0,
        @JSONField(name = "tag_list")
        var tagList: List<String> = mutableListOf()
) : BaseModel

/*
 * Maps course_id and tag_list in the same shape as CarefullyChosen, but as a separate type.
 */
package com.obviren.university.app.app.login.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class Newest(
        @JSONField(name = "course_id")
        var courseId: Int = 0,
        @JSONField(name = "tag_list")
        var tagList: List<String> = mutableListOf()
) : BaseModel

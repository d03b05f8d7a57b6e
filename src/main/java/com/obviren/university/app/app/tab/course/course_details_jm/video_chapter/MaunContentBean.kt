/*
 * Fastjson fills this item from the "content" and "type" keys; absent keys leave an empty string
 * and zero.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.video_chapter

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class MaunContentBean(@JSONField(name = "content") var content: String = "",
                           @JSONField(name = "type") var type: Int = 0) : BaseModel

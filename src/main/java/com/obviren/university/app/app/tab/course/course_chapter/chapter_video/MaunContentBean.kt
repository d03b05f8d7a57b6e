/*
 * Maps a JSON object with content and type keys onto a mutable fastjson model.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Absent keys leave content empty and type 0.
 */
data class MaunContentBean(@JSONField(name = "content") var content: String = "",
                           @JSONField(name = "type") var type: Int = 0):BaseModel

/*
 * Wraps a chapter multimedia response as code, message and data; data stays null when the JSON
 * lacks it, so check it first.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class ChapterMultiMediaResult(
        @JSONField(name = "code") var code: Int = 0,
        @JSONField(name = "data") var data: ChapterMultiMediaData? = null,
        @JSONField(name = "message") var message: String = ""
) : BaseModel

/*
 * Wraps one server reply, binding its code, message and chapter payload to JSON keys.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * data defaults to null, so callers must check it before use.
 */
data class VideoChapterResult(@JSONField(name = "code")
                   var code: Int = 0,
                   @JSONField(name = "data")
                   var data: VideoChapterData? = null,
                   @JSONField(name = "message")
                   var message: String = "") : BaseModel

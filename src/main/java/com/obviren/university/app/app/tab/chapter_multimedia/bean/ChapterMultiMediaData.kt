/*
 * Groups a chapter's course details with optional audio and media sections, read by fastjson
 * through the key named in each @JSONField.
 */
package com.obviren.university.app.app.tab.chapter_multimedia.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * audio and media default to null and must be checked before use, while the other fields fall back
 * to 0 or an empty string.
 */
data class ChapterMultiMediaData(
        @JSONField(name = "is_collection")var isCollection:Int = 0,// 是否收藏
        @JSONField(name = "course_type")var courseType:Int = 0,// 课程类型
        @JSONField(name = "course_title")var courseTitle:String = "",
        @JSONField(name = "course_cover")var courseCover:String = "",
        @JSONField(name = "audio")var audio: ChapterMultiAudioBean? = null,
        @JSONField(name = "media")var media: ChapterMultiMediaBean? = null
) : BaseModel {
}

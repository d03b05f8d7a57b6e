/*
 * Holds the data part of a chapter multimedia response, mapping the JSON's snake_case keys to
 * properties through fastjson JSONField names, and nests audio, media and common info objects.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Each property has a default, so a missing key leaves 0, an empty string or null; the
 * whether-flags are Int, and nested objects need null checks.
 */
data class ChapterMultiMediaData(
        // 是否收藏
        @JSONField(name = "is_collection") var isCollection: Int = 0,
        // 课程类型
        @JSONField(name = "course_type") var courseType: Int = 0,
        // 是否喜欢
        @JSONField(name = "is_like") var isLike: Int = 0,
        @JSONField(name = "course_id") var courseId: Int = 0,
        // 是否购买
        @JSONField(name = "is_buy") var isBuy: Int = 0,
        @JSONField(name = "course_flag") var courseFlag: Int = 0,
        // 课程 title
        @JSONField(name = "course_title") var courseTitle: String = "",

        @JSONField(name = "course_cover") var courseCover: String = "",
        @JSONField(name = "audio") var audio: ChapterMultiAudioBean? = null,
        @JSONField(name = "media") var media: ChapterMultiMediaBean? = null,
        @JSONField(name = "common_info") var commonInfo: commonInfoBean? = null
) : BaseModel

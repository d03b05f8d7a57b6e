/*
 * Holds one chapter entry of a course's video list as read from JSON: its id, cover and video
 * URLs, title, play time text, sort order, size and several Int flags.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.video_chapter

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Each JSON-backed property maps to a snake_case key through JSONField, and every property has a
 * default, so a no-argument instance can be built. The flags such as isTry, isFree and
 * isCollection are Ints, not Booleans. isPlay is the only Boolean and the only property with no
 * JSONField name.
 */
data class VideoChapterPlay(
        @JSONField(name = "chapter_id")
        var chapterId: Int = 0,
        @JSONField(name = "is_try")
        var isTry: Int = 0,
        @JSONField(name = "is_collection")
        var isCollection: Int = 0,
        @JSONField(name = "cover_url")
        var coverUrl: String = "",
        @JSONField(name = "play_time")
        var playTime: String = "",
        @JSONField(name = "sort")
        var sort: Int = 0,
        @JSONField(name = "video_url")
        var videoUrl: String = "",
        @JSONField(name = "title")
        var title: String = "",
        @JSONField(name = "video_size")
        var videoSize: Int = 0,
        @JSONField(name = "is_free")
        var isFree: Int = 0,
        var isPlay:Boolean = false
): BaseModel

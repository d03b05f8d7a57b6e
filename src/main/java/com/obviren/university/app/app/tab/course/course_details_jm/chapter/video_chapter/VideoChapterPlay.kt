/*
 * Holds one video chapter read from JSON with fastjson: each server key is bound by @JSONField to
 * a camel-case property, and four untagged fields hold list and player state.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Every property has a default, so the class also gets a no-argument constructor; flags such as
 * isTry and isFree stay Int.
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
        @JSONField(name = "study_total")
        var studyTotal: Int = 0,
        var isPlay: Boolean = false,// 全屏播放刷新item所用的字段
        var isPos: Int = 0,// 全屏播放重新播放到什么位置
        var isChoice: Int = 0,// 收藏是否已选择
        var isBuyChoice: Int = 0// 是否已选择购买章节
) : BaseModel

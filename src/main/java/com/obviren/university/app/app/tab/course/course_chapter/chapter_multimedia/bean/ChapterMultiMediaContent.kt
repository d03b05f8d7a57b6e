/*
 * Describes one item in a chapter's multimedia content, with audio, image and video fields side by
 * side, and fastjson fills each property from the snake_case key in its @JSONField. Because every
 * constructor parameter has a default, Kotlin also emits a no-argument constructor. Keys missing
 * from the JSON keep zero or empty values.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class ChapterMultiMediaContent(
    @JSONField(name = "id") var id: Int = 0,
    @JSONField(name = "audio_id") var audioId: String = "",
    @JSONField(name = "audio_title") var audioTitle: String = "",
    @JSONField(name = "audio_url") var audioUrl: String = "",
    @JSONField(name = "audio_time") var audioTime: Int = 0,
    @JSONField(name = "content") var content: String = "",
    @JSONField(name = "dividing_url") var dividingUrl: String = "",
    @JSONField(name = "img_url") var imgUrl: String = "",
    @JSONField(name = "type") var type: Int = 0,
    @JSONField(name = "video_img") var videoImg: String = "",
    @JSONField(name = "video_url") var videoUrl: String = "",
    @JSONField(name = "width") var width: Int = 0,
    @JSONField(name = "height") var height: Int = 0
) : BaseModel

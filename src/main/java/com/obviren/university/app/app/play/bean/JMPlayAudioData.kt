/*
 * Holds one audio entry read from JSON by fastjson, with @JSONField mapping each snake_case key to
 * its property. Every property has a default, so a missing key leaves zero, an empty string or an
 * empty list. The play_list key nests JMPlayAudioPlayBean items.
 */
package com.obviren.university.app.app.play.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor. The data
 * class gives equality, copy and toString over all fourteen properties.
 */
data class JMPlayAudioData constructor(
        @JSONField(name = "is_text")
        var isText: Int = 0,

        @JSONField(name = "course_flag")
        var courseFlag: Int = 0,

        @JSONField(name = "is_try")
        var isTry: Int = 0,

        @JSONField(name = "study_total")
        var studyTotal: Int = 0,

        @JSONField(name = "chapter_id")
        var chapterId: Int = 0,

        @JSONField(name = "chapter_title")
        var chapterTitle: String = "",

        @JSONField(name = "audio_id")
        var audioId: Int = 0,

        @JSONField(name = "audio_size")
        var audioSize: Int = 0,

        @JSONField(name = "audio_time")
        var audioTime: Int = 0,

        @JSONField(name = "audio_title")
        var audioTitle: String = "",

        @JSONField(name = "audio_url")
        var audioUrl: String = "",

        @JSONField(name = "audio_url_initial")
    var audioUrlInitial: String = "",

        @JSONField(name = "play_list")
        var playList: List<JMPlayAudioPlayBean> = emptyList(),

        @JSONField(name = "sort")
        var sort: Int = 0

) : BaseModel

/*
 * Carries one audio item's data as mutable properties, which fastjson fills by matching each
 * JSONField name, a snake_case key, to its camelCase property.
 */
package com.obviren.university.app.app.play.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; keys absent from
 * the JSON keep those defaults, and isTry and isBuy stay integers.
 */
data class JMPlayAudioPlayBean(
    @JSONField(name = "audio_id") var audioId: Int = 0,
    @JSONField(name = "audio_time") var audioTime: Int = 0,
    @JSONField(name = "audio_url") var audioUrl: String = "",
    @JSONField(name = "chapter_id") var chapterId: Int = 0,
    @JSONField(name = "chapter_title") var chapterTitle: String = "",
    @JSONField(name = "course_flag") var courseFlag: Int = 0,
    @JSONField(name = "is_try") var isTry: Int = 0,
    @JSONField(name = "is_buy") var isBuy: Int = 0,
    @JSONField(name = "sort") var sort: Int = 0,
    @JSONField(name = "study_total") var studyTotal: Int = 0
) : BaseModel

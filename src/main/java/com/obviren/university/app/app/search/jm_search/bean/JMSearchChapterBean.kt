/*
 * Describes one chapter hit from a search, bound by fastjson from snake_case JSON keys; every
 * property has a default, so a missing key leaves zero or an empty string.
 */
package com.obviren.university.app.app.search.jm_search.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * The is_* flags and course_flag stay raw Ints rather than Booleans, so callers must compare their
 * numeric values.
 */
data class JMSearchChapterBean(
    @JSONField(name = "chapter_id")
    var chapterId: Int = 0,
    @JSONField(name = "course_id")
    var courseId: Int = 0,
    @JSONField(name = "course_title")
    var courseTitle: String = "",
    @JSONField(name = "course_type")
    var courseType: Int = 0,
    @JSONField(name = "cover_url")
    var coverUrl: String = "",
    @JSONField(name = "is_buy")
    var isBuy: Int = 0,
    @JSONField(name = "is_buy_choice")
    var isBuyChoice: Int = 0,
    @JSONField(name = "is_choice")
    var isChoice: Int = 0,
    @JSONField(name = "course_flag")
    var courseFlag: Int = 0,
    @JSONField(name = "is_try")
    var isTry: Int = 0,
    @JSONField(name = "title")
    var title: String = "",
    @JSONField(name = "tag_name")
    var tagName: String = ""
) : BaseModel

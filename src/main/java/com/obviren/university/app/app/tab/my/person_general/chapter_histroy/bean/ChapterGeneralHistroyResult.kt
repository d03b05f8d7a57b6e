/*
 * Wraps a response of a numeric code, a message and an optional ChapterGeneralHistroyData payload.
 */
package com.obviren.university.app.app.tab.my.person_general.chapter_histroy.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * data stays null unless a payload is set, so readers must null-check it.
 */
data class ChapterGeneralHistroyResult(@JSONField(name = "code") var code: Int = 0,
                                       @JSONField(name = "data") var data: ChapterGeneralHistroyData? = null,
                                       @JSONField(name = "message") var message: String = "") : BaseModel

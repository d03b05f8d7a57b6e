/*
 * Wraps a response of code, message and a nullable data payload, which stays null unless set, so
 * callers must null-check it.
 */
package com.obviren.university.app.app.tab.my.person_general.chapter_general.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class ChapterGeneralListResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var data: ChapterGeneralListData? = null,
        @JSONField(name = "message")
        var message: String = ""
) : BaseModel

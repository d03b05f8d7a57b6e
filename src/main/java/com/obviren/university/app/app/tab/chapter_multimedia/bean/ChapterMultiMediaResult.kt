/*
 * Models a response envelope: a numeric code, an optional ChapterMultiMediaData payload and a
 * message.
 */
package com.obviren.university.app.app.tab.chapter_multimedia.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * data defaults to null, so it needs a null check before use whatever code holds.
 */
data class ChapterMultiMediaResult(
        @JSONField(name = "code")var code:Int = 0,
        @JSONField(name = "data")var data: ChapterMultiMediaData? = null,
        @JSONField(name = "message")var message:String = ""
) : BaseModel {
}

/*
 * Envelope that fastjson fills from the JSON keys code, data and message, with a JMSearchChapter
 * as its payload.
 */
package com.obviren.university.app.app.search.jm_search.secondary.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.search.jm_search.bean.JMSearchChapter

/**
 * Keys absent from the JSON keep the defaults shown.
 */
data class JMSecondaryChapterResult(
    @JSONField(name = "code") var code: Int = 0,
    @JSONField(name = "data") var data: JMSearchChapter? = null,
    @JSONField(name = "message") var message: String = ""
) : BaseModel

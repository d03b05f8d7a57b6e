/*
 * Holds a parsed search response, with fastjson mapping each field from its same-named JSON key: a
 * numeric code, the SearchData payload and a message.
 */
package com.obviren.university.app.app.search.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class SearchResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var `data`: SearchData = SearchData(),
        @JSONField(name = "message")
        var message: String = ""
) : BaseModel

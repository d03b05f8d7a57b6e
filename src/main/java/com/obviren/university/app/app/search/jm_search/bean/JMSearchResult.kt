/*
 * Holds a search response parsed by fastjson: an integer code, an optional JMSearchData payload
 * and a message string.
 */
package com.obviren.university.app.app.search.jm_search.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JMSearchResult(
    @JSONField(name = "code")
    var code: Int = 0,
    @JSONField(name = "data")
    var data: JMSearchData? = null,
    @JSONField(name = "message")
    var message: String = ""
) : BaseModel

/*
 * Envelope that fastjson fills from the code, data and message keys, carrying a JMSearchCourse as
 * data.
 */
package com.obviren.university.app.app.search.jm_search.secondary.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.search.jm_search.bean.JMSearchCourse

/**
 * A null data means the key was absent or null in the JSON.
 */
data class JMSecondaryResult(
    @JSONField(name = "code") var code: Int = 0,
    @JSONField(name = "data") var data: JMSearchCourse? = null,
    @JSONField(name = "message") var message: String = ""
) : BaseModel

/*
 * Holds a fastjson-mapped reply with code, data and message, each with a default; the activity
 * treats code 1 as success.
 */
package com.obviren.university.app.app.tab.my.person_opinion

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class MyOpinionResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var `data`: MyOpinionData = MyOpinionData(),
        @JSONField(name = "message")
        var message: String = ""
) : BaseModel

/*
 * Minimal reply of a code and a message, bound to JSON keys of the same names.
 */
package com.obviren.university.app.request

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class SMResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "message")
        var message: String = "")
    : BaseModel

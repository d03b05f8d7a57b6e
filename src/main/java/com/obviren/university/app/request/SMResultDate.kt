/*
 * Same code and message reply as SMResult, plus a VersionData payload that stays null when the
 * data key is absent.
 */
package com.obviren.university.app.request

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class SMResultDate(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "message")
        var message: String = "",
        @JSONField(name = "data")
        var data: VersionData? = null
) : BaseModel

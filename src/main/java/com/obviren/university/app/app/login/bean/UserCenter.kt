package com.obviren.university.app.app.login.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Maps head_thumb, mobile and name from JSON; each defaults to an empty string when its key is
 * missing.
 */
data class UserCenter(
        @JSONField(name = "head_thumb")
        var headThumb: String = "",
        @JSONField(name = "mobile")
        var mobile: String = "",
        @JSONField(name = "name")
        var name: String = ""
) : BaseModel

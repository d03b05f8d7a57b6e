package com.obviren.university.app.app.jm_launch

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * @desc: JavaBean
 */
data class LaunchPICResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var data: LaunchPICData? = null,
        @JSONField(name = "message")
        var message: String = "") : BaseModel

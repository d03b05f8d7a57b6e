/*
 * Wraps code, message and a nullable LaunchProvcyData that stays null whenever the response
 * carries no data object.
 */
package com.obviren.university.app.app.launch

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class LaunchProvcyResult(
    @JSONField(name = "code")
    var code: Int = 0,
    @JSONField(name = "data")
    var data: LaunchProvcyData? = null,
    @JSONField(name = "message")
    var message: String = ""
) : BaseModel

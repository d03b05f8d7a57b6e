/*
 * Wraps code, message and data; unlike the other launch results, data starts as an empty
 * LaunchHashData rather than null.
 */
package com.obviren.university.app.app.launch

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class LaunchHashResult(
    @JSONField(name = "code")
    var code: Int = 0,
    @JSONField(name = "data")
    var data: LaunchHashData = LaunchHashData(),
    @JSONField(name = "message")
    var message: String = ""
) : BaseModel

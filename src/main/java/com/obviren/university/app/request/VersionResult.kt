/*
 * Holds a version response envelope whose status code, version data and message are mapped by
 * fastjson.
 */
package com.obviren.university.app.request

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class VersionResult(
    @JSONField(name = "code") var code: Int = 0,
    @JSONField(name = "data") var data: VersionData = VersionData(),
    @JSONField(name = "message") var message: String = ""
) :BaseModel

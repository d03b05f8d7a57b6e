/*
 * Holds the string read from the JSON version key, empty if absent.
 */
package com.obviren.university.app.app.launch

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class LaunchProvcyData(
    @JSONField(name = "version")
    var version: String = ""
) : BaseModel

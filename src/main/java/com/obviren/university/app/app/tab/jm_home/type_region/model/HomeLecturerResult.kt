/*
 * Holds a lecturer response read by fastjson, pairing a status code and message with a nullable
 * HomeLecturerData payload.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HomeLecturerResult(
    @JSONField(name = "code") var code: Int = 0,
    @JSONField(name = "data") var data: HomeLecturerData? = null,
    @JSONField(name = "message") var message: String = ""
) : BaseModel

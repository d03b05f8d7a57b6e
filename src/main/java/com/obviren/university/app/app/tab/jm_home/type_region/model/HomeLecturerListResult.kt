/*
 * Holds a lecturer-list response read by fastjson: a status code, a nullable HomeLecturerListData
 * payload and a message.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HomeLecturerListResult(
    @JSONField(name = "code") var code: Int = 0,
    @JSONField(name = "data") var data: HomeLecturerListData? = null,
    @JSONField(name = "message") var message: String = ""
) : BaseModel

/*
 * Wraps a response as a code, a message and an optional HomeAgeData; data stays null when the JSON
 * has no data key.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HomeAgeResult(
        @JSONField(name = "code") var code: Int = 0,
        @JSONField(name = "data") var data: HomeAgeData? =null,
        @JSONField(name = "message") var message: String = ""
): BaseModel

/*
 * Holds a fastjson-bound response envelope for a single lecturer payload. The data field stays
 * null when the JSON omits it or sends null.
 */
package com.obviren.university.app.app.tab.home.type_region.region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HomeLecturerResult(@JSONField(name = "code") var code: Int = 0,
                              @JSONField(name = "data") var data: HomeLecturerData? = null,
                              @JSONField(name = "message") var message: String = "") : BaseModel

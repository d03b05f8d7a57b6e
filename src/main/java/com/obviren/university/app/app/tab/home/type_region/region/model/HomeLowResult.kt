/*
 * Wraps a HomeLowData page in a code and message envelope. The data field defaults to null, so
 * callers must handle that case.
 */
package com.obviren.university.app.app.tab.home.type_region.region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HomeLowResult(@JSONField(name = "code") var code: Int = 0,
                         @JSONField(name = "data") var data: HomeLowData? = null,
                         @JSONField(name = "message") var message: String = "") : BaseModel

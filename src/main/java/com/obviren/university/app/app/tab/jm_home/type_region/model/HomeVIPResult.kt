/*
 * Wraps a HomeVIPData payload with a status code and message; unlike the payload's own fields,
 * data itself may be null.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HomeVIPResult(
    @JSONField(name = "code") var code: Int = 0,
    @JSONField(name = "data") var data: HomeVIPData? = null,
    @JSONField(name = "message") var message: String = ""
) : BaseModel

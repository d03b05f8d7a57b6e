/*
 * Maps a JSON response of code, message and an OperationData payload. A missing data key yields an
 * empty OperationData, not null.
 */
package com.obviren.university.app.app.tab.jm_home.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class OperationResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var `data`: OperationData = OperationData(),
        @JSONField(name = "message")
        var message: String = ""
) : BaseModel

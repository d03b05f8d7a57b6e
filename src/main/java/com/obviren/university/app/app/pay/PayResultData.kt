/*
 * Models a payment response: code, message, and a PayData payload left null when the data key is
 * absent.
 */
package com.obviren.university.app.app.pay

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class PayResultData(
    @JSONField(name = "code") var code: Int = 0,
    @JSONField(name = "data") var data: PayData? = null,
    @JSONField(name = "message") var message: String = ""
) : BaseModel

/*
 * Wraps an auto-login response: a numeric code, a message, and data that stays null when the
 * response has none.
 */
package com.obviren.university.app.app.login.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class LoginAutoResult(@JSONField(name = "code") var code: Int = 0,
                           @JSONField(name = "data") var data: LoginAutoData? = null,
                           @JSONField(name = "message") var message: String = "") : BaseModel

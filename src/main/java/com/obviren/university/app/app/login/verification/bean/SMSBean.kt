/*
 * Wraps the SMS-code reply as a status code, a message and a nested Data payload.
 */
package com.obviren.university.app.app.login.verification.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * data stays null when the reply has no data key.
 */
data class SMSBean(
    @JSONField(name = "code") var code: Int = 0,
    @JSONField(name = "data") var data: Data? = null,
    @JSONField(name = "message") var message: String = ""
) : BaseModel {
}

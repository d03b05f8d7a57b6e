package com.obviren.university.app.app.login.verification.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * 发送短信验证码
 */
data class Data(
    @JSONField(name = "code") var code: Int = 0,
    @JSONField(name = "use") var use: String = ""
) : BaseModel

package com.obviren.university.app.app.login.verification.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * 登录返回值
 */
data class CarryOutResult(
    @JSONField(name = "code") var code: Int = 0,
    @JSONField(name = "data") var data: CarryOutBean? = null,
    @JSONField(name = "message") var message: String = ""
) : BaseModel

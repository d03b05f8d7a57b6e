package com.obviren.university.app.app.login.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Desc:登录返回的实体类
 *
 */
data class LoginUserResult(
    @JSONField(name = "code")
    var code: Int = 0,
    @JSONField(name = "data")
    var data: LoginUserData = LoginUserData(),
    @JSONField(name = "message")
    var message: String = ""
) : BaseModel

/*
 * Holds the nested user data and a version string read from a login response.
 */
package com.obviren.university.app.app.login.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * LoginUserResult embeds this as its data field.
 */
data class LoginUserData(
    @JSONField(name = "data")
    var data: UserData = UserData(),
    @JSONField(name = "version")
    var version: String = ""
) : BaseModel

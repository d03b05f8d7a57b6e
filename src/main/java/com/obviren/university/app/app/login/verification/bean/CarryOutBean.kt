/*
 * Holds the login reply's data payload, which fastjson fills from the JSON keys accessToken,
 * existBaby and mobile.
 */
package com.obviren.university.app.app.login.verification.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Every field has a default, so absent keys leave empty strings or false.
 */
data class CarryOutBean(
    @JSONField(name = "accessToken") var accessToken: String = "",
    @JSONField(name = "existBaby") var existBaby: Boolean = false,
    @JSONField(name = "mobile") var mobile: String = ""
) : BaseModel

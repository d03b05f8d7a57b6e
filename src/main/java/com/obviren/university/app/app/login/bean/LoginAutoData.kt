/*
 * Holds the user data returned by automatic login, mapped by fastjson from the JSON key named in
 * each JSONField. Every field has a default, so a key missing from the response leaves an empty
 * string or false.
 */
package com.obviren.university.app.app.login.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class LoginAutoData(@JSONField(name = "accessToken") var accessToken: String = "",
                         @JSONField(name = "existBaby") var existBaby: Boolean = false,
                         @JSONField(name = "head_thumb") var headThumb: String = "",
                         @JSONField(name = "is_new") var isNew: Boolean = false,
                         @JSONField(name = "mobile") var mobile: String = "",
                         @JSONField(name = "name") var name: String = "",
                         @JSONField(name = "baby_avatar") var babyAvatar: String = "") : BaseModel

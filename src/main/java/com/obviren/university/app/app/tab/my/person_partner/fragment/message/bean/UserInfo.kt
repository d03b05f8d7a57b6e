/*
 * Carries a user's thumbnail, name and numeric id, bound by fastjson to snake_case JSON keys, and
 * defaulting to empty strings and zero.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.message.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class UserInfo(
        @JSONField(name = "head_thumb")
        var headThumb: String = "",
        @JSONField(name = "name")
        var name: String = "",
        @JSONField(name = "user_id")
        var userId: Int = 0
) : BaseModel

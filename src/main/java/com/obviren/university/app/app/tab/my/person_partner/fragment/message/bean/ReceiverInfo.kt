/*
 * Maps a receiver JSON object onto properties by fastjson key names; each field has a default, so
 * absent keys leave empty text or zero.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.message.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class ReceiverInfo(
        @JSONField(name = "head_thumb")
        var headThumb: String = "",
        @JSONField(name = "name")
        var name: String = "",
        @JSONField(name = "user_id")
        var userId: Int = 0
) : BaseModel

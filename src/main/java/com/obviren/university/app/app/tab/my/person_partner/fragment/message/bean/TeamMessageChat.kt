/*
 * Holds a single chat entry mapped from JSON: its content text, created_at time, is_left integer
 * and owner id, each defaulting to empty or zero.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.message.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class TeamMessageChat(
        @JSONField(name = "content")
        var content: String = "",
        @JSONField(name = "created_at")
        var createdAt: Int = 0,
        @JSONField(name = "is_left")
        var isLeft: Int = 0,
        @JSONField(name = "owner_id")
        var ownerId: Int = 0
):BaseModel

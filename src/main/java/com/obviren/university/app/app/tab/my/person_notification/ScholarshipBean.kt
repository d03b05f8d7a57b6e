/*
 * Holds one notification item parsed by fastjson, each property bound to a snake_case JSON key; a
 * key missing from the JSON leaves the zero or empty default.
 */
package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Instances arrive as the elements of ScholarshipReward.lists, so one parsed page yields many of
 * these.
 */
data class ScholarshipBean(
        @JSONField(name = "action")
        var action: Int = 0,
        @JSONField(name = "content")
        var content: String = "",
        @JSONField(name = "created_at")
        var createdAt: Int = 0,
        @JSONField(name = "id")
        var id: Int = 0,
        @JSONField(name = "is_read")
        var isRead: Int = 0,
        @JSONField(name = "title")
        var title: String = "",
        @JSONField(name = "type")
        var type: Int = 0,
        @JSONField(name = "user_id")
        var userId: Int = 0
):BaseModel

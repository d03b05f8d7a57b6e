/*
 * Holds one notification record that fastjson parses, with @JSONField binding each snake_case JSON
 * key to its property.
 */
package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and keys missing
 * from the JSON leave 0 or empty text.
 */
data class JMNotTeamBean(
        @JSONField(name = "action") var action: Int = 0,
        @JSONField(name = "content") var content: String = "",
        @JSONField(name = "created_at") var createdAt: Int = 0,
        @JSONField(name = "id") var id: Int = 0,
        @JSONField(name = "is_read") var isRead: Int = 0,
        @JSONField(name = "type") var type: Int = 0,
        @JSONField(name = "title") var title: String = "",
        @JSONField(name = "user_id") var userId: Int = 0) :BaseModel

/*
 * One feedback notification entry mapped by fastjson from snake_case keys. Every field has a
 * default, so keys absent from the JSON leave zero or an empty string.
 */
package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JMFeedBackBean(
        @JSONField(name = "action") var action: Int = 0,
        @JSONField(name = "content") var content: String = "",
        @JSONField(name = "created_at") var createdAt: Int = 0,
        @JSONField(name = "feed_back_id") var feedBackId: Int = 0,
        @JSONField(name = "id") var id: Int = 0,
        @JSONField(name = "is_read") var isRead: Int = 0,
        @JSONField(name = "title") var title: String = "",
        @JSONField(name = "type") var type: Int = 0,
        @JSONField(name = "user_id") var userId: Int = 0
) : BaseModel

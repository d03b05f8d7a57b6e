/*
 * Holds one notification entry that fastjson reads from the JSON keys named in each JSONField; a
 * key missing from the JSON leaves its default, such as 0 for id or false for read.
 */
package com.obviren.university.app.app.tab.my.person_notification.notification_message

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class NotificationMessageData(
        @JSONField(name = "content") var content: String = "",
        @JSONField(name = "course_id") var courseId: Int = 0,
        @JSONField(name = "id") var id: Int = 0,
        @JSONField(name = "is_read") var read: Boolean = false,
        @JSONField(name = "send_time") var sendTime: Int = 0,
        @JSONField(name = "title") var title: String = ""
) : BaseModel

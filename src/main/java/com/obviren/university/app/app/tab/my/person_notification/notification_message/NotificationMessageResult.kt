/*
 * Wraps the list response: a code, a message and the notification entries, which default to an
 * empty list when the data key is missing.
 */
package com.obviren.university.app.app.tab.my.person_notification.notification_message

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class NotificationMessageResult(
        @JSONField(name = "code") var code: Int = 0,
        @JSONField(name = "data") var data: MutableList<NotificationMessageData> = mutableListOf(),
        @JSONField(name = "message") var message: String = ""
) : BaseModel

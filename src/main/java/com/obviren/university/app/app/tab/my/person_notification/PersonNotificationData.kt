package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Each missing key keeps its default, so an absent unread_num reads as 0 unread.
 */
data class PersonNotificationData(
        @JSONField(name="last_push_time")
        var lastPushTime: Int = 0,
        @JSONField(name="name")
    var name: String = "",
        @JSONField(name="unread_num")
        var unreadNum: Int = 0
):BaseModel

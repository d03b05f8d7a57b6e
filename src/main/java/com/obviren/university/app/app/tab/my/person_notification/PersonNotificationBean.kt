package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * fastjson maps each key by its JSONField name; any missing key keeps its default of 0, an empty
 * list or "".
 */
data class PersonNotificationBean(
        @JSONField(name="code")
        var code: Int = 0,
        @JSONField(name="data")
        var data: MutableList<PersonNotificationData> = mutableListOf(),
        @JSONField(name="message")
        var message: String = ""
):BaseModel

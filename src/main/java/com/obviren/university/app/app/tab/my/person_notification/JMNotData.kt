/*
 * Wraps an optional notify object from JSON, and notify stays null when that key is absent.
 */
package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JMNotData(
        @JSONField(name = "notify") var notify: JMNotNotify? = null
) : BaseModel

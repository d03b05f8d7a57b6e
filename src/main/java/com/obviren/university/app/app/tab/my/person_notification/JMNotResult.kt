/*
 * Response envelope read by fastjson. Its default data is a JMNotData whose notify is null, so
 * callers must check it.
 */
package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JMNotResult(
        @JSONField(name = "code") var code: Int = 0,
        @JSONField(name = "data") var data: JMNotData = JMNotData(),
        @JSONField(name = "message") var message: String = ""
) : BaseModel

/*
 * Wraps a response: code and message sit beside data, which stays null when its key is absent.
 */
package com.obviren.university.app.app.tab.my.person_partner

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class PartnerTeamResult(
    @JSONField(name = "data")
    var data: PartnerTeamData? = null,
    @JSONField(name = "code")
    var code: Int = 0,
    @JSONField(name = "message")
    var message: String = ""
) : BaseModel

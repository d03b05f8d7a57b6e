/*
 * Wraps the invite-info response status with its inviter payload, which stays null when the
 * response carries no "data" value.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class InvitePartnerResult(
    @JSONField(name = "data") var data: InvitePartnerData? = null,
    @JSONField(name = "code") var code: Int = 0,
    @JSONField(name = "message") var message: String = ""
) : BaseModel

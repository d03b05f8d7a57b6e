/*
 * Wraps the partner-center response status; unlike the invite result, a default-built instance
 * carries a non-null empty card as data.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class PartnerVipCardResult(
    @JSONField(name = "data") var data: PartnerVipCardData = PartnerVipCardData(),
    @JSONField(name = "code") var code: Int = 0,
    @JSONField(name = "message") var message: String = ""
) : BaseModel

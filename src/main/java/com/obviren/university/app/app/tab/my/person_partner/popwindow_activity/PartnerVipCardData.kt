/*
 * Holds the VIP card fields read from the partner-center response's "data" object, each defaulting
 * to an empty string.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class PartnerVipCardData(
    @JSONField(name = "code") var code: String = "",
    @JSONField(name = "url") var url: String = "",
    @JSONField(name = "card_id") var cardId: String = ""
) : BaseModel

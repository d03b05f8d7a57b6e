/*
 * Wraps the campaign response. The activity accepts only code 1 with non-null data and otherwise
 * shows its empty state.
 */
package com.obviren.university.app.app.tab.my.person_coupon.activity

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CouponCampaignResult(
    @JSONField(name = "code")
    var code: Int = 0,
    @JSONField(name = "data")
    var data: CouponCampaignData? = null,
    @JSONField(name = "message")
    var message: String = ""
): BaseModel

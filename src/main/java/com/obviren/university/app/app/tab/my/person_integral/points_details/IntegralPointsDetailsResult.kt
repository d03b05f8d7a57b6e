/*
 * fastjson envelope for the points-details response. Its defaults of 0, null and an empty string
 * let a no-argument instance stand for a failed load.
 */
package com.obviren.university.app.app.tab.my.person_integral.points_details

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class IntegralPointsDetailsResult(@JSONField(name = "code") var code: Int = 0, @JSONField(name = "data") var data: IntegralPointsDetailsData? = null, @JSONField(name = "message") var message: String = "") : BaseModel

/*
 * Wraps a JSON reply: a numeric code, message text, and an AddressProvinceData payload that stays
 * null when data is absent.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class AddressProvinceResult(@JSONField(name = "code") var code: Int = 0,
                                @JSONField(name = "data") var data: AddressProvinceData? = null,
                                @JSONField(name = "message") var message: String = "") : BaseModel

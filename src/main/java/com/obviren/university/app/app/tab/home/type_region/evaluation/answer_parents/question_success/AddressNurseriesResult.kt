/*
 * Wraps a response's code, message and list of AddressNurseriesData entries. selectAddress alone
 * has no JSONField name and defaults to empty.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class AddressNurseriesResult(
    @JSONField(name = "code")var code:Int=0,
    @JSONField(name = "data")var data:MutableList<AddressNurseriesData> = arrayListOf(),
    @JSONField(name = "message")var message:String ="",
    var selectAddress:String = ""
):BaseModel

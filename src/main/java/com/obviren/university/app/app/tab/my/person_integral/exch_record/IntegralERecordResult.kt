/*
 * Top-level response body; the activity treats code 1 as success and a null data as having no
 * records.
 */
package com.obviren.university.app.app.tab.my.person_integral.exch_record

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class IntegralERecordResult(
    @JSONField(name = "code") var code:Int = 0,
    @JSONField(name = "data") var data: IntegralERecordData? = null,
    @JSONField(name = "message") var message:String = ""
):BaseModel

/*
 * Response envelope parsed by fastjson: a numeric code, a message and a list of NewHandData
 * entries, empty by default.
 */
package com.obviren.university.app.app.tab.home.home_fragment.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class NewHandResult(@JSONField(name = "code") var code: Int = 0,
        @JSONField(name = "data")
        var data: List<NewHandData> = ArrayList(),
        @JSONField(name = "message") var message: String = "") : BaseModel

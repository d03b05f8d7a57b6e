/*
 * Holds a parsed scholarship response, with fastjson mapping the code, data and message keys; data
 * stays null when its key is absent.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class ScholarshipResult(
        @JSONField(name = "code") var code: Int = 0,
        @JSONField(name = "data") var data: ScholarshipData? = null,
        @JSONField(name = "message") var message: String = ""
) : BaseModel

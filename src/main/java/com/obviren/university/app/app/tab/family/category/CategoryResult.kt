/*
 * Response wrapper mapped by fastjson field names. The fragment treats only code 1 with a
 * non-empty course list as content.
 */
package com.obviren.university.app.app.tab.family.category

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CategoryResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var `data`: CategoryData? = null,
        @JSONField(name = "message")
        var message: String = ""
) : BaseModel

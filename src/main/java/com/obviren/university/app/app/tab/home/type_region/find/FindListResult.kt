/*
 * Wraps a find-list response; the fragment treats code 1 with non-null data holding at least one
 * row as success, anything else as empty.
 */
package com.obviren.university.app.app.tab.home.type_region.find

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class FindListResult(
        @JSONField(name = "code")
        var code: Int = 0,

        @JSONField(name = "data")
        var data: FindListData? = null,

        @JSONField(name = "message")
        var message: String = ""
): BaseModel

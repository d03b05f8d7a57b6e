/*
 * Holds one find response as fastjson maps it: a numeric code, an optional FindData payload and a
 * message, with defaults when keys are absent.
 */
package com.obviren.university.app.app.tab.home.type_region.find

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class FindResult(
    /** code  */
    @JSONField(name = "code")
    var code: Int = 0,

    /** data  */
    @JSONField(name = "data")
    var data: FindData? = null,

    /** message  */
    @JSONField(name = "message")
    var message: String = ""

) : BaseModel

/*
 * Wraps the parsed response, with code and message beside data. Data stays null when the JSON has
 * no data key.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.boutique_course

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class BoutiqueCourseResult(
    @JSONField(name = "code")
    var code: Int = 0,
    @JSONField(name = "data")
    var data: BoutiqueCourseData? = null,
    @JSONField(name = "message")
    var message: String = ""
) : BaseModel

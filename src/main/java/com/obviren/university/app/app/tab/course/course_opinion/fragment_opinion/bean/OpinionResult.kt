/*
 * Wraps a server response: fastjson fills code, message and data, and data starts as an empty
 * OpinionListData.
 */
package com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class OpinionResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var data: OpinionListData = OpinionListData(),
        @JSONField(name = "message")
        var message: String = ""

) : BaseModel

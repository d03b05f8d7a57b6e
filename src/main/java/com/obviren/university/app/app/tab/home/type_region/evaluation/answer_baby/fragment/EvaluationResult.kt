/*
 * Wraps a server reply as JSON-mapped code, message and optional data; EvaluationFragment treats
 * code 1 with non-null data as success.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.fragment

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class EvaluationResult(
        @JSONField(name = "data")
        var data: EvaluationResultData? = null,
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "message")
        var message: String = ""
): BaseModel

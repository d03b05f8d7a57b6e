/*
 * Holds one set of evaluation results: five area scores as Double and an evaluation time as Int,
 * mapped from snake_case JSON keys; any absent value keeps its zero default.
 */
package com.obviren.university.app.app.tab.evaluation

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class Newest(
    @JSONField(name = "cognition")
    var cognition: Double = 0.0,
    @JSONField(name = "evaluation_time")
    var evaluationTime: Int = 0,
    @JSONField(name = "fine_motion")
    var fineMotion: Double = 0.0,
    @JSONField(name = "language")
    var language: Double = 0.0,
    @JSONField(name = "motion")
    var motion: Double = 0.0,
    @JSONField(name = "society")
    var society: Double = 0.0
) : BaseModel

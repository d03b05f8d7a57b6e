package com.obviren.university.app.app.tab.evaluation

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 *  评估测试结果
 */
data class EvaluationResultData(
    @JSONField(name = "baby_info")
    var babyInfo: BabyInfo? = null,
    @JSONField(name = "desc")
    var desc: String = "",
    @JSONField(name = "is_evaluation")
    var isEvaluation: Boolean = false,
    @JSONField(name = "newest")
    var newest: Newest? = null,
    @JSONField(name = "type")
    var type: Int = 0
) : BaseModel

/*
 * Holds a response with code, message and optional data, mapped from JSON through @JSONField
 * names; EvaluationFragment accepts it only when code is 1 and data is set.
 */
package com.obviren.university.app.app.tab.evaluation

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class EvaluationResult(@JSONField(name = "data") var data : EvaluationResultData? = null,
                            @JSONField(name = "code") var  code: Int = 0 ,
                            @JSONField(name = "message") var message : String = "" ) : BaseModel

/*
 * Same envelope shape as the chapter result, but the data key parses into a JMSearchFx.
 */
package com.obviren.university.app.app.search.jm_search.secondary.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.search.jm_search.bean.JMSearchFx

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor.
 */
data class JMSecondaryFxResult(
    @JSONField(name = "code") var code: Int = 0,
    @JSONField(name = "data") var data: JMSearchFx? = null,
    @JSONField(name = "message") var message: String = ""
) : BaseModel

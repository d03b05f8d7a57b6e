/*
 * Mirrors the server's JSON envelope as a code, an optional data payload and a message.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_host_detail

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * A default instance has data set to null, and the presenter sends one on failure.
 */
data class LiveHostDetailResult(
    @JSONField(name = "code") var code: Int = 0,
    @JSONField(name = "data") var data: LiveHostDetailData? = null,
    @JSONField(name = "message") var message: String = ""
) : BaseModel

/*
 * Wraps a banner response from JSON: a status code, a message and the BannerBean list, all
 * defaulting when missing.
 */
package com.obviren.university.app.app.tab.jm_home.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class BannerResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var data: MutableList<BannerBean> = mutableListOf(),
        @JSONField(name = "message")
        var message: String = "") : BaseModel

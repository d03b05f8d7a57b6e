/*
 * A response envelope in which a numeric code and a message wrap the data list of BannerBean
 * entries, each taken from its same-named JSON key.
 */
package com.obviren.university.app.app.tab.home.home_fragment.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class BannerResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var data: List<BannerBean> = mutableListOf(),
        @JSONField(name = "message")
        var message: String = "") : BaseModel

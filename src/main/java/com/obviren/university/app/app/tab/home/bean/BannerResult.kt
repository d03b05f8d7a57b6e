/*
 * Wraps a banner response of a status code, a message and the BannerBean list, which stays empty
 * when the data key is absent.
 */
package com.obviren.university.app.app.tab.home.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class BannerResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var data: List<BannerBean> = arrayListOf(),
        @JSONField(name = "message")
        var message: String = "") : BaseModel

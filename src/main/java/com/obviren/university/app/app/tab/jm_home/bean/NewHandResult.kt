/*
 * Maps a JSON response of code, message and a list of NewHandData through fastjson; absent keys
 * keep zero or empty defaults.
 */
package com.obviren.university.app.app.tab.jm_home.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class NewHandResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var data: List<NewHandData> = arrayListOf(),
        @JSONField(name = "message")
        var message: String = ""
) : BaseModel

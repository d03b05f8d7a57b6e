/*
 * The home response envelope around a BabyHomeData payload.
 */
package com.obviren.university.app.app.tab.baby

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * data stays null when the key is missing, so readers must check it before use.
 */
data class BabyHomeResult (
        @JSONField(name = "code") var code : Int = 0,
        @JSONField(name = "data") var data : BabyHomeData? = null,
        @JSONField(name = "message") var message : String = ""
) : BaseModel

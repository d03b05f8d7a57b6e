/*
 * Maps the sign-in info JSON onto Kotlin properties through fastjson key names, with a default for
 * each absent key.
 */
package com.obviren.university.app.app.tab.my.person_daily

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Every field except signinCount names an explicit JSON key; signinCount has none, so fastjson
 * matches it by its property name.
 */
data class DailysigninInfoBean(
        @JSONField(name = "is_signin")
        var is_signin:Int = 0,
        @JSONField(name = "signin_integral")
        var signinIntegral:Int = 0,
        @JSONField(name = "img_url")
        var imgUrl: String = "",
        @JSONField(name = "link")
        var link: String = "",
        @JSONField(name = "text_author")
        var textAuthor: String = "",
        @JSONField(name = "text_content")
        var textContent: String = "",
        @JSONField(name = "time")
        var time:Int = 0,
        var signinCount: Int = 0
):BaseModel

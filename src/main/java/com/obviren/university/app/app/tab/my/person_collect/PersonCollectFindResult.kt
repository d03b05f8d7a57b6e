/*
 * Response model that fastjson fills from the keys code, data and message, keeping the defaults 0,
 * null and empty when a key is absent.
 */
package com.obviren.university.app.app.tab.my.person_collect

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class PersonCollectFindResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var data: PersonCollectFindData? = null,
        @JSONField(name = "message")
        var message: String = ""
) : BaseModel

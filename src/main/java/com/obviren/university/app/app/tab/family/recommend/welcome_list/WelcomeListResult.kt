/*
 * Response envelope parsed by fastjson. The activity treats only code 1 together with non-null
 * data as success, and message is not read there.
 */
package com.obviren.university.app.app.tab.family.recommend.welcome_list

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class WelcomeListResult(
    @JSONField(name = "code")
    var code: Int = 0,
    @JSONField(name = "data")
    var data: WelcomeListData? = null,
    @JSONField(name = "message")
    var message: String = ""
) : BaseModel

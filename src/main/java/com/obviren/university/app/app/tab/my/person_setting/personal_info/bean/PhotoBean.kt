/*
 * Holds two image strings parsed by fastjson; the img_Url property is bound to the JSON key
 * img_url through its annotation.
 */
package com.obviren.university.app.app.tab.my.person_setting.personal_info.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class PhotoBean(
        @JSONField(name = "avatar")
        var avatar: String = "",
        @JSONField(name = "img_url")
        var img_Url : String = ""
) : BaseModel

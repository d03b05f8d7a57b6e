/*
 * Response envelope that fastjson fills with a code, a message and an optional PhotoBean, which
 * stays null when the JSON has no data object.
 */
package com.obviren.university.app.app.tab.my.person_setting.personal_info.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class UploadPhotoBean(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var data: PhotoBean? = null,
        @JSONField(name = "message")
        var message: String = ""
) : BaseModel

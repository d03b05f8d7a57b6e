/*
 * Holds a single title, which fastjson maps from the JSON key title.
 */
package com.obviren.university.app.app.tab.home.home_fragment.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class NewHandData (
        @JSONField(name = "title")
        var title: String = ""
) : BaseModel

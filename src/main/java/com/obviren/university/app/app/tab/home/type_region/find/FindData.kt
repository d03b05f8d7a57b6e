/*
 * Holds one find entry read by fastjson. Each JSONField maps a snake_case JSON key, such as
 * cover_url, onto its Kotlin property.
 */
package com.obviren.university.app.app.tab.home.type_region.find

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Every parameter has a default, so Kotlin also emits a no-arg constructor.
 */
data class FindData(
    @JSONField(name = "cover_url")
    var coverUrl: String = "",
    @JSONField(name = "desc")
    var desc: String = "",
    @JSONField(name = "link")
    var link: String = "",
    @JSONField(name = "title")
    var title: String = ""
) : BaseModel

/*
 * Holds an item read by fastjson, whose cover comes from the cover_url key.
 */
package com.obviren.university.app.app.tab.home.type_region.region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class TemporaryItemNewBean(
        @JSONField(name = "id")
        var id: Int = 0,
        @JSONField(name = "title")
        var title: String = "",
        @JSONField(name = "url")
        var url: String = "",
        @JSONField(name = "subhead")
        var subhead: String = "",
        @JSONField(name = "cover_url")
        var coverUrl: String = ""
) : BaseModel

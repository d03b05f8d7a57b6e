/*
 * Carries one item parsed by fastjson: an id, title, url and subhead, plus the cover_url key
 * mapped onto coverUrl.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and missing
 * keys stay 0 or empty.
 */
data class TemporaryItemNewBean (
        @JSONField(name = "id")
        var id: Int = 0,
        @JSONField(name = "title")
        var title: String = "",
        @JSONField(name = "url")
        var url: String  = "",
        @JSONField(name = "subhead")
        var subhead: String  = "",
        @JSONField(name = "cover_url")
        var coverUrl: String  = "") :BaseModel

/*
 * Carries one course item parsed by fastjson, mapping snake_case keys such as course_id and
 * temporary_cover_url onto camelCase properties.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Keys absent from the JSON leave the defaults: 0 for courseId and empty strings for the rest.
 */
data class TemporaryItemBean (
        @JSONField(name = "course_id")
        var courseId: Int = 0,
        @JSONField(name = "temporary_cover_url")
        var temporaryCoverUrl: String = "",
        @JSONField(name = "subhead")
        var subhead: String  = "",
        @JSONField(name = "title")
        var title: String  = ""): BaseModel

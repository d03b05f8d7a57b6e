/*
 * Holds one chapter entry read from a JSON reply, with fastjson's JSONField mapping each
 * snake_case key to its camelCase property.
 */
package com.obviren.university.app.app.tab.family

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * A key missing from the reply leaves its default of 0 or an empty string, not null.
 */
data class FamilyChapterData(
        @JSONField(name = "chapter_id")
        var chapterId: Int = 0,
        @JSONField(name = "course_id")
        var courseId: Int = 0,
        @JSONField(name = "course_type")
        var courseType: Int = 0,
        @JSONField(name = "master_img_url")
        var masterImgUrl: String = "",
        @JSONField(name = "sort")
        var sort: Int = 0,
        @JSONField(name = "title")
        var title: String = ""
) : BaseModel

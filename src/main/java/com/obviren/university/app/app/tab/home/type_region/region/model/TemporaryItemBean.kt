/*
 * Describes one course item; fastjson reads the id from course_id and the cover from
 * temporary_cover_url.
 */
package com.obviren.university.app.app.tab.home.type_region.region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Absent keys leave courseId at 0 and the texts empty.
 */
data class TemporaryItemBean(
        // 课程编号
        @JSONField(name = "course_id")
        var courseId: Int = 0,
        // 课程封面
        @JSONField(name = "temporary_cover_url")
        var temporaryCoverUrl: String = "",
        // 课程副标题
        @JSONField(name = "subhead")
        var subhead: String = "",
        // 课程标题
        @JSONField(name = "title")
        var title: String = ""
) : BaseModel

/*
 * Holds one purchased course as fastjson maps it from snake_case keys. A missing key leaves zero
 * or empty text, and data-class equality drives the list diff.
 */
package com.obviren.university.app.app.tab.my.person_purchased

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class PersonPurchasedBean(
        @JSONField(name = "course_id")
        var courseId: Int = 0,
        @JSONField(name = "course_type")
        var courseType: Int = 0,
        @JSONField(name = "cover_url")
        var coverUrl: String = "",
        @JSONField(name = "study_total")
        var studyTotal: Int = 0,
        @JSONField(name = "tag_name")
        var tagName: String = "",
        @JSONField(name = "title")
        var title: String = ""
) : BaseModel

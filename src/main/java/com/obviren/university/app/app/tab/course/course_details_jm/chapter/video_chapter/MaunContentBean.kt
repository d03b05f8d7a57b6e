/*
 * Maps the JSON keys content and type through fastjson; keys that are absent keep the defaults
 * shown.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class MaunContentBean(@JSONField(name = "content") var content: String = "",
                           @JSONField(name = "type") var type: Int = 0) : BaseModel {
}

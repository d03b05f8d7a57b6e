/*
 * Carries one image entry from JSON: its type, width, height and the img_url value mapped to
 * imgUrl.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Width, height and type default to 0 when their keys are absent.
 */
data class MaunPICBean(@JSONField(name = "type") var type: Int = 0,
                       @JSONField(name = "width") var width: Int = 0,
                       @JSONField(name = "height") var height: Int = 0,
                       @JSONField(name = "img_url") var imgUrl: String = "") : BaseModel

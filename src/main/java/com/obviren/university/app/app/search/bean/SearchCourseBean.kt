/*
 * One course result whose properties are bound by JSONField names to the keys course_id,
 * master_img_url, subhead and title.
 */
package com.obviren.university.app.app.search.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Absent keys keep the defaults, so courseId stays 0 and the strings stay empty.
 */
data class SearchCourseBean(@JSONField(name = "course_id")
                     var courseId: Int = 0
                            , @JSONField(name = "master_img_url")
                            var masterImgUrl: String = ""
                            , @JSONField(name = "subhead")
                            var subhead: String = ""
                            , @JSONField(name = "title")
                            var title: String = "") : BaseModel

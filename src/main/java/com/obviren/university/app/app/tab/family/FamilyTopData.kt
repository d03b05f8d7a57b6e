/*
 * Holds one top-ranked course entry parsed by fastjson, with each property mapped to a snake_case
 * JSON key.
 */
package com.obviren.university.app.app.tab.family

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Every property has a default, so the class can be built with no arguments and missing keys stay
 * 0 or empty.
 */
data class FamilyTopData(
    @JSONField(name = "course_id")
    var courseId: Int = 0,
    @JSONField(name = "course_type")
    var courseType: Int = 0,
    @JSONField(name = "hot")
    var hot: Int = 0,
    @JSONField(name = "master_img_url")
    var masterImgUrl: String = "",
    @JSONField(name = "sort")
    var sort: Int = 0,
    @JSONField(name = "teacher_id")
    var teacherId: Int = 0,
    @JSONField(name = "title")
    var title: String = ""
) : BaseModel

/*
 * fastjson maps the snake_case JSON keys onto these properties. Because every property has a
 * default, the class can be built without arguments, and missing keys stay at 0 or an empty
 * string.
 */
package com.obviren.university.app.app.tab.family.recommend.welcome_list

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * WelcomeListTopAdapter reads courseType, tagName and courseId for the icon, the badge and the
 * click target.
 */
data class WelcomeListTopBean(
    @JSONField(name = "course_id") var courseId: Int = 0,
    @JSONField(name = "course_type") var courseType: Int = 0,
    @JSONField(name = "hot") var hot: Int = 0,
    @JSONField(name = "master_img_url") var masterImgUrl: String = "",
    @JSONField(name = "sort") var sort: Int = 0,
    @JSONField(name = "teacher_id") var teacherId: Int = 0,
    @JSONField(name = "teacher_name") var teacherName: String = "",
    @JSONField(name = "teacher_title") var teacherTitle: String = "",
    @JSONField(name = "title") var title: String = "",
    @JSONField(name = "tag_name") var tagName: String=""
) : BaseModel

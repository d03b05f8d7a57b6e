/*
 * One exchange record row parsed by fastjson; each property maps to the snake_case JSON key in its
 * annotation, and missing keys keep the zero or empty defaults.
 */
package com.obviren.university.app.app.tab.my.person_integral.exch_record

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class IntegralERecordBean(
    @JSONField(name = "course_id") var courseId:Int = 0,
    @JSONField(name = "course_title") var courseTitle:String = "",
    @JSONField(name = "course_type") var courseType:Int = 0,
    @JSONField(name = "created_at") var createdAt:Int = 0,
    @JSONField(name = "intergal") var intergal:Int = 0,
    @JSONField(name = "title") var title:String = ""
): BaseModel

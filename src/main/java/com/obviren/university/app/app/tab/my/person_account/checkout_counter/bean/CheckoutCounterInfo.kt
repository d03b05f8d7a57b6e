/*
 * Describes the course shown at checkout, nested as the course entry of the checkout payload, and
 * reuses the teacher type from course details.
 */
package com.obviren.university.app.app.tab.my.person_account.checkout_counter.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.course.course_details_jm.TeacherInfo

/**
 * Every property has a default, so a no-argument constructor exists and keys missing from the JSON
 * leave zero, empty or null values.
 */
data class CheckoutCounterInfo(
        @JSONField(name = "chapter_total")
        var chapterTotal: Int = 0,
        @JSONField(name = "master_img_url")
        var masterImgUrl: String = "",
        @JSONField(name = "price")
        var price: Double = 0.0,
        @JSONField(name = "study_total")
        var studyTotal: Int = 0,
        @JSONField(name = "subhead")
        var subhead: String = "",
        @JSONField(name = "teacher_info")
        var teacherInfo: TeacherInfo? = null,
        @JSONField(name = "title")
        var title: String = ""
) : BaseModel

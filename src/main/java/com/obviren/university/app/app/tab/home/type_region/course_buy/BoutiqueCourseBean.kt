package com.obviren.university.app.app.tab.home.type_region.course_buy

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/*
   精品课程
 */
data class BoutiqueCourseBean(
    @JSONField(name = "course_id")
    var courseId: Int = 0,
    @JSONField(name = "course_type")
    var courseType: Int = 0,
    @JSONField(name = "cover_img")
    var coverImg: String = "",
    @JSONField(name = "created_at")
    var createdAt: String = "",
    @JSONField(name = "is_buy")
    var isBuy: Boolean = false,
    @JSONField(name = "is_new")
    var isNew: Boolean = false,
    @JSONField(name = "price")
    var price: Double = 0.0,
    @JSONField(name = "sale_price")
    var salePrice: Double = 0.0,
    @JSONField(name = "study_total")
    var studyTotal: Int = 0,
    @JSONField(name = "tag_name")
    var tagName: String = "",
    @JSONField(name = "title")
    var title: String = "",
    @JSONField(name = "vip_price")
    var vipPrice: Double = 0.0) : BaseModel

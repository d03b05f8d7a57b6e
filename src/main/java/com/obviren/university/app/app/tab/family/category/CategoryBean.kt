/*
 * Holds one course entry in a category listing, parsed by fastjson, with each snake_case JSON key
 * mapped to a property.
 */
package com.obviren.university.app.app.tab.family.category

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * As a data class, equals and hashCode compare all eleven fields, so two beans with the same
 * courseId but different prices are not equal. Defaults allow no-argument construction, and
 * missing keys stay 0 or empty.
 */
data class CategoryBean(

    @JSONField(name = "course_id")
    var courseId: Int = 0,
    @JSONField(name = "course_type")
    var courseType: Int = 0,
    @JSONField(name = "master_img_url")
    var masterImgUrl: String = "",
    @JSONField(name = "price")
    var price: Int = 0,
    @JSONField(name = "sale_price")
    var salePrice: Int = 0,
    @JSONField(name = "study_total")
    var studyTotal: Int = 0,
    @JSONField(name = "tag_name")
    var tagName: String = "",
    @JSONField(name = "teacher_name")
    var teacherName: String = "",
    @JSONField(name = "teacher_title")
    var teacherTitle: String = "",
    @JSONField(name = "title")
    var title: String = "",
    @JSONField(name = "vip_price")
    var vipPrice: Int = 0
) : BaseModel

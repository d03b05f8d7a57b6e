/*
 * Holds one course entry in the group list, parsed by fastjson from snake_case JSON keys. Defaults
 * let missing fields parse as zero, false or an empty string.
 */
package com.obviren.university.app.app.tab.baby.baby_group

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Instances are appended to the activity's items and shown by BabyGroupCourseViewBinder, which is
 * registered for this class.
 */
data class BabyGroupCourse (
        @JSONField(name = "course_id") var courseId: Int = 0,
        @JSONField(name = "course_type") var courseType: Int = 0,
        @JSONField(name = "is_buy") var isBuy: Boolean = false,
        @JSONField(name = "course_flag") var courseFlag: Int = 0,
        @JSONField(name = "master_img_url") var masterImgUrl: String = "",
        @JSONField(name = "price") var price: Double = 0.0,
        @JSONField(name = "sale_price") var salePrice: Double = 0.0,
        @JSONField(name = "study_total") var studyTotal: Int = 0,
        @JSONField(name = "tag_name") var tagName: String = "",
        @JSONField(name = "title") var title: String = "",
        @JSONField(name = "vip_price") var vipPrice: Double = 0.0
): BaseModel {
}

/*
 * One course entry in a group, parsed by fastjson, with each snake_case JSON key bound to a
 * property through @JSONField.
 */
package com.obviren.university.app.app.tab.baby

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Every parameter has a default, so missing keys leave 0, empty text or false; groupId and isTitle
 * have no JSON name and bind only by their property names.
 */
data class BabyGroupCourseBean(
        @JSONField(name = "chapter_id") var chapterId: Int = 0,
        @JSONField(name = "chapter_title") var chapterTitle: String = "",
        @JSONField(name = "course_id") var courseId: Int = 0,
        @JSONField(name = "course_type") var courseType: Int = 0,
        @JSONField(name = "is_buy") var isBuy: Boolean = false,
        @JSONField(name = "is_try") var isTry: Int = 0,
        @JSONField(name = "learn_rate") var learnRate: Int = 0,
        @JSONField(name = "master_img_url") var masterImgUrl: String = "",
        @JSONField(name = "sale_type") var saleType: Int = 0,
        @JSONField(name = "tag_name") var tagName: String = "",
        @JSONField(name = "course_flag") var courseFlag :Int = 0,
        var groupId :Int = 0,
        var isTitle:Boolean = false
) : BaseModel

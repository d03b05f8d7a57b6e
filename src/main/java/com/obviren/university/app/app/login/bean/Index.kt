/*
 * Bundles a thumbnail string and three lists parsed from JSON: CarefullyChosen entries, Newest
 * entries and HomeCourseBean recommendations.
 */
package com.obviren.university.app.app.login.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.home.home_fragment.bean.HomeCourseBean

/**
 * Every field has an empty default, so keys missing from the JSON leave empty values.
 */
data class Index(
    @JSONField(name = "baby_head_thumb")
    var babyHeadThumb: String = "",
    @JSONField(name = "carefully_chosens")
    var carefullyChosens: List<CarefullyChosen> = listOf(),
    @JSONField(name = "newest_list")
    var newestList: List<Newest> = listOf(),
    @JSONField(name = "recommended_list")
    var recommendedList: List<HomeCourseBean> = listOf()
) : BaseModel

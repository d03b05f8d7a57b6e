/*
 * Wraps a mutable list of daily course recommendations, empty until filled.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import com.obviren.university.app.app.BaseModel

data class HomeV2TodayList(
    var dailyCourseRecommend:MutableList<DailyCourseRecommendBean> = arrayListOf()
):BaseModel

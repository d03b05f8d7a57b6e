/*
 * Wraps the home screen's daily course recommendations, empty by default.
 */
package com.obviren.university.app.app.tab.jm_home

import com.obviren.university.app.app.BaseModel

data class HomeV2TodayList( var dailyCourseRecommend:MutableList<DailyCourseRecommendBean> = mutableListOf()):BaseModel

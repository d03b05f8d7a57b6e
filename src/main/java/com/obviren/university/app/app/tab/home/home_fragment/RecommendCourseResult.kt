/*
 * Wraps a mutable list of RecommendCourseBean items, empty by default.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import com.obviren.university.app.app.BaseModel

data class RecommendCourseResult(var recommendList: MutableList<RecommendCourseBean> = arrayListOf()) : BaseModel{
}

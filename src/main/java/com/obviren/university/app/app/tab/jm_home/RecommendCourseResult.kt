/*
 * Wraps the list of recommended courses, which starts empty.
 */
package com.obviren.university.app.app.tab.jm_home

import com.obviren.university.app.app.BaseModel

data class RecommendCourseResult(
    var recommendList: MutableList<RecommendCourseBean> = mutableListOf()
) : BaseModel

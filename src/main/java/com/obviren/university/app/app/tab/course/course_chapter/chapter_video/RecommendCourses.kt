/*
 * Holds one page of recommended courses, pairing the items list with the page and max_page
 * counters from JSON.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Each instance gets its own new empty items list, so an absent items key leaves an empty list
 * rather than null.
 */
data class RecommendCourses(@JSONField(name = "items") var items: MutableList<RecommendCoursesBean> = mutableListOf(),
                            @JSONField(name = "max_page") var maxPage: Int = 0,
                            @JSONField(name = "page") var page: Int = 0):BaseModel

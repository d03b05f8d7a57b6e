/*
 * Holds one page of recommended-course entries read from JSON, together with the current page
 * number and max_page; items starts as an empty, mutable list.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class RecommendCourses(@JSONField(name = "items") var items: MutableList<RecommendCoursesBean> = mutableListOf(),
                            @JSONField(name = "max_page") var maxPage: Int = 0,
                            @JSONField(name = "page") var page: Int = 0) : BaseModel {
}

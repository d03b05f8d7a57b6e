/*
 * One chapter result, binding snake_case JSON keys such as "course_chapter_id" to camelCase
 * properties through fastjson's JSONField names.
 */
package com.obviren.university.app.app.search.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; absent keys
 * leave the ids at 0 and the strings empty.
 */
data class SearchChapterBean(@JSONField(name = "course_chapter_id")
                      var courseChapterId: Int = 0
                             , @JSONField(name = "course_id")
                             var courseId: Int = 0
                             , @JSONField(name = "course_title")
                             var courseTitle: String = ""
                             , @JSONField(name = "master_img_url")
                             var masterImgUrl: String = ""
                             , @JSONField(name = "title")
                             var title: String = "") : BaseModel

/*
 * Carries collection, comment and like counts, each starting at zero; fastjson maps the snake_case
 * JSON keys onto these camelCase fields.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class commonInfoBean(
        @JSONField(name = "collection_num")
        var collectionNum: Int = 0,
        @JSONField(name = "comment_num")
        var commentNum: Int = 0,
        @JSONField(name = "like_num")
        var likeNum: Int = 0
) : BaseModel

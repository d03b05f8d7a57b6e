/*
 * Holds a chapter's collection, comment and like counts, mapped from snake_case JSON keys; each
 * count defaults to 0.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class commonInfoBean
constructor(@JSONField(name = "collection_num") var collectionNum: Int = 0,
            @JSONField(name = "comment_num") var commentNum: Int = 0,
            @JSONField(name = "like_num") var likeNum: Int = 0) : BaseModel

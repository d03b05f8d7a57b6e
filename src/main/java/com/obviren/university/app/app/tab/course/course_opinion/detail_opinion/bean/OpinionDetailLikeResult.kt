/*
 * Wraps a like-list response: code and message sit beside data, which nests OpinionDetailLikeData
 * and, through it, the OpinionDetailLikeBean list.
 */
package com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * data defaults to an empty OpinionDetailLikeData, so on a default instance data.likeList can be
 * read without a null check.
 */
data class OpinionDetailLikeResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var data: OpinionDetailLikeData = OpinionDetailLikeData(),
        @JSONField(name = "message")
        var message: String = ""
) : BaseModel {

}

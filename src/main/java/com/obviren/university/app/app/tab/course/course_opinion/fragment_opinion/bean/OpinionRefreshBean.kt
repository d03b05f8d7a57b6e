/*
 * Carries a comment's id with its reply count, like count and like flag as integers.
 */
package com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean

import com.obviren.university.app.app.BaseModel

data class OpinionRefreshBean(
        var commentId: Int = 0,
        var replyNum: Int = 0,
        var likeNum: Int = 0,
        var isLike: Int = 0
) : BaseModel

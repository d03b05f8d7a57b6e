/*
 * Holds a comment id and a like flag that defaults to false.
 */
package com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean

import com.obviren.university.app.app.BaseModel

data class OpinionUNLikeBean(
        var isLike: Boolean= false,
        var comment_id: String
) : BaseModel

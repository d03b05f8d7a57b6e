/*
 * Carries only an updated comment count for the opinion list.
 */
package com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean

import com.obviren.university.app.app.BaseModel

data class OpinionRefreshCommentNum(
        var commentNum: Int = 0
) : BaseModel

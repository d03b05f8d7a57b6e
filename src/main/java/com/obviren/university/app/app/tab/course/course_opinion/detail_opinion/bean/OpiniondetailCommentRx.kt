package com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean

import com.obviren.university.app.app.BaseModel

/**
 * 详情界面评论通信
 */
data class OpiniondetailCommentRx(
        var isComment:Boolean = false
): BaseModel {
}

/*
 * Wraps a single isLike flag, false by default, as a BaseModel value.
 */
package com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean

import com.obviren.university.app.app.BaseModel

data class OpinionDetailLikeRx(
        var isLike: Boolean = false
) : BaseModel {

}

/*
 * Carries one liker entry for fastjson, where @JSONField maps the snake_case head_thumb key onto
 * headThumb.
 */
package com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * uid is an Int here but a String in OpinionDetailItemCommentRx, so moving ids between the two
 * needs a conversion.
 */
data class OpinionDetailLikeBean(
        @JSONField(name = "head_thumb")
        var headThumb: String = "",
        @JSONField(name = "name")
        var name: String = "",
        @JSONField(name = "uid")
        var uid: Int = 0
) : BaseModel {

}

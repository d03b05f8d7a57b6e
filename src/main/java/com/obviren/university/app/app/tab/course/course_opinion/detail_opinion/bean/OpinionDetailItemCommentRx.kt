/*
 * Holds one comment's uid, photo, name, content and reply_id as strings, each defaulting to empty,
 * so it can be built with no arguments.
 */
package com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean

import com.obviren.university.app.app.BaseModel

data class OpinionDetailItemCommentRx(
        var uid: String = "",
        var photo: String = "",
        var name: String = "",
        var content: String = "",
        var reply_id: String = ""
) : BaseModel {

}

/*
 * Carries a comment id, its chapter id and an integer like flag.
 */
package com.obviren.university.app.app.tab.my.person_opinion

import com.obviren.university.app.app.BaseModel

data class MyOpinionLike(
        var chapter_id: Int = 0,
        var commentId: Int = 0,
        var isLike: Int = 0
): BaseModel

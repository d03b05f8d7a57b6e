/*
 * Carries a single integer comment id, defaulting to 0, as a model.
 */
package com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean

import com.obviren.university.app.app.BaseModel

data class OpinionDeleteBean (var commentId:Int=0): BaseModel

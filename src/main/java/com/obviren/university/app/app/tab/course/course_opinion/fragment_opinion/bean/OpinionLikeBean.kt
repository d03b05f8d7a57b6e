/*
 * Pairs a comment id string with a like flag defaulting false.
 */
package com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean

import com.obviren.university.app.app.BaseModel

data class OpinionLikeBean(var isLike:Boolean=false,var comment_id:String) : BaseModel

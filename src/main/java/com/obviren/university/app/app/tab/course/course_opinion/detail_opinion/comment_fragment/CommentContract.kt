/*
 * Pairs the comment list screen with its presenter. loadComments takes the chapter id, comment id
 * and page as strings, and the view receives the OpinionDetailResult through
 * onResponseCommentList.
 */
package com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.comment_fragment

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpinionDetailResult

object CommentContract {
    interface CommentView : BaseView {
        fun onResponseCommentList(result:OpinionDetailResult)
    }

    interface CommentPresenter : Presenter<CommentContract.CommentView> {
        fun loadComments(chapter_id:String,comment_id:String,page:String)
    }
}

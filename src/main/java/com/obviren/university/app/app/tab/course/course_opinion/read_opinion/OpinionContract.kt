/*
 * Pairs a view interface with a presenter interface for posting, replying to, deleting and editing
 * course opinions. Each presenter request has one onResponse callback on the view that receives
 * its SMResult.
 */
package com.obviren.university.app.app.tab.course.course_opinion.read_opinion

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.request.SMResult

object OpinionContract {
    interface OpinionView : BaseView {
        fun onResponseSendOpinion(result: SMResult)
        fun onResponseSendComment(result: SMResult)
        fun onResponseDeleteOpinion(result: SMResult)
        /**
         * Answers editOpinion; the presenter calls it with an empty SMResult when the request
         * fails.
         */
        fun onResponseOpinionEdit(result: SMResult)
    }

    interface OpinionPresenter : Presenter<OpinionView> {
        fun sendOpinion(chapter_id: String,course_id: String,content: String)
        fun sendComment(chapter_id: String,course_id: String,comment_id: String,reply_uid: String,content: String)
        fun deleteOpinion(comment_id: String)
        fun editOpinion(comment_id: String,content: String)
    }
}

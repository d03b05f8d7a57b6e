/*
 * Declares the contract for a chapter's opinion list, in which the presenter sends list, like and
 * unlike requests and each one is answered through its own View2 callback.
 */
package com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionResult
import com.obviren.university.app.request.SMResult

object OpinionContract {

    interface View2 : BaseView { //接收见解列表及点赞结果
        fun onResponseOpinionList(result: OpinionResult)

        fun onResponseOpinionLike(result: SMResult)

        fun onResponseOpinionUNLike(result: SMResult)

    }

    interface Presenter : com.obviren.university.app.app.base.Presenter<OpinionContract.View2> {
        /**
         * Sort and page are taken as strings and passed on unchanged to the list request.
         */
        fun loadOpinions(chapter_id: String, sort: String, page: String)

        fun likeComment(chapter_id: String, comment_id: String)

        fun unlikeComment(chapter_id: String, comment_id: String)
    }
}

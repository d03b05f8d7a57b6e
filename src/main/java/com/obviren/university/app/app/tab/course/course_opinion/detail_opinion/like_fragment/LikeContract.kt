/*
 * Declares the contract between the like-list screen and its presenter: the presenter fetches one
 * page of likes for a comment and chapter, and the view receives the parsed result.
 */
package com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.like_fragment

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpinionDetailLikeResult

object LikeContract {
    interface LikeView :BaseView{
        fun showLikeResult(result :OpinionDetailLikeResult)
    }

    interface LikePresenter : Presenter<LikeView> {
        /**
         * The page number is passed as a string because it goes straight into the request
         * parameters.
         */
        fun requestLikes(commentId:String,chapterId:String,page:String)
    }
}

/*
 * Pairs the opinion screen's view callbacks with its presenter requests; the activity passes the
 * page and ids as strings and handles the replies in onResponse methods.
 */
package com.obviren.university.app.app.tab.my.person_opinion

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.request.SMResult

object MyOpinionContract {
    interface MyOpinionContractView : BaseView {

        fun onResponseMyOpinion(result: MyOpinionResult)

        fun onResponseOpinionLike(result: SMResult)

        fun onResponseOpinionUNLike(result: SMResult)

        fun onResponseDeleteOpinion(result: SMResult)
    }

    interface MyOpinionContractPresenter : Presenter<MyOpinionContractView> {


        /**
         * p is the page number: 1 reloads the list, and higher pages append to it.
         */
        fun loadMyOpinions(p:String)

        fun  likeOpinion(chapterId:String,commentId:String)

        fun  cancelOpinionLike(chapterId:String,commentId:String)

        fun  refreshOpinion(commentId:String)

    }
}

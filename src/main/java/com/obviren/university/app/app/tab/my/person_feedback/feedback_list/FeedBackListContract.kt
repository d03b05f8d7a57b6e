/*
 * Pairs a view that receives one feedback detail result with a presenter that loads it by feedback
 * id and paging cursor.
 */
package com.obviren.university.app.app.tab.my.person_feedback.feedback_list

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

/**
 * 意见反馈详情
 */
class FeedBackListContract{
    interface FeedBackDetailView: BaseView{
        fun onResponseFeedbackDetail(result: FeedBackListResult)
    }
    interface FeedBackDetailPresenter: Presenter<FeedBackDetailView>{
        fun loadFeedbackDetail(id:String,cursor:String)
    }

}

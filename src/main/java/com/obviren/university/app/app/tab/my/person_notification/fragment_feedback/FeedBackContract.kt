/*
 * Pairs the feedback screen's view and presenter. The presenter loads one page of messages by type
 * and page, marks single messages read, and returns loaded results through showFeedBacks.
 */
package com.obviren.university.app.app.tab.my.person_notification.fragment_feedback

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.my.person_notification.JMFeedBackResult

object FeedBackContract {
    interface FeedBackView : BaseView {
        fun showFeedBacks(result:JMFeedBackResult)
    }

    interface FeedBackPresenter : Presenter<FeedBackView> {
        fun loadFeedBacks(type: String,peage:String)
        fun markRead(messageId:String,type: String)
    }
}

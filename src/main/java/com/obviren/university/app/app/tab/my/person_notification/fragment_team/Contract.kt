/*
 * Contract for the team-notification screen: the view receives a loaded result, and the presenter
 * loads one page of messages by type and marks a message read.
 */
package com.obviren.university.app.app.tab.my.person_notification.fragment_team

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.tab.my.person_notification.JMNotTeamResult

object Contract {
    interface View2 : BaseView {
        fun showResult(result: JMNotTeamResult)
    }

    interface Presenter : com.obviren.university.app.app.base.Presenter<View2> {
        fun loadTeamList(type: String, page: String)
        fun markAsRead(message_id:String,type:String)

    }
}

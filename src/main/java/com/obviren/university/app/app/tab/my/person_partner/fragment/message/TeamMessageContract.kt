/*
 * Pairs the message screen with its presenter: the presenter loads one page of messages or sends a
 * text for a receiver id, and the view gets one callback per request type.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.message

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.tab.my.person_partner.fragment.message.bean.TeamMessageResult
import com.obviren.university.app.request.SMResult

class TeamMessageContract {
    interface View: BaseView {
        fun onResponseTeamMessage(result: TeamMessageResult)
        fun onResponseTeamSendMessage(result: SMResult)
    }

    interface Presenter: com.obviren.university.app.app.base.Presenter<TeamMessageContract.View> {
        fun loadMessages(receiver_id:String,page:String)
        fun sendMessage(receiver_id:String,content: String)
    }
}

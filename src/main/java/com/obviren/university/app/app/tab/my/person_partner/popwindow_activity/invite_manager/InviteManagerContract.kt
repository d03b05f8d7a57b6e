/*
 * Pairs the manager invite screen's request and callback. The activity calls onRequestInviteInfo
 * with a type string, and the presenter answers through onResponseInviteInfo.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_manager

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.InvitePartnerResult

object InviteManagerContract {
    interface InviteManagerView:BaseView{
        fun onResponseInviteInfo(result: InvitePartnerResult)
    }
    interface InviteManagerPresenter:Presenter<InviteManagerView>{
        fun onRequestInviteInfo(type: String)
    }
}

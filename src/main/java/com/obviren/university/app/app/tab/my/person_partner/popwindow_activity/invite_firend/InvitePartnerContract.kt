/*
 * Declares the presenter and view pair for the invite screen: the presenter takes an invite code
 * through onRequestInviteInfo, and the view is handed an InvitePartnerResult through
 * onResponseInviteInfo.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_firend

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.InvitePartnerResult

object InvitePartnerContract {
    interface InviteInfoPresenter: Presenter<InviteInfoView> {
        fun onRequestInviteInfo(code:String)
    }

    interface InviteInfoView: BaseView {
        fun onResponseInviteInfo(result: InvitePartnerResult)
    }
}

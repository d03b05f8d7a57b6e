/*
 * Defines the view and presenter pair for the invite screen. The presenter requests invite info
 * for a type string, and the view receives the result.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.InvitePartnerResult

object InvitePartnerContract {
    interface InvitePartnerView : BaseView {
        fun onResponseInviteInfo(result: InvitePartnerResult)
    }
    interface InvitePartnerPresenter : Presenter<InvitePartnerView> {
        fun onRequestInviteInfo(type : String)
    }

}

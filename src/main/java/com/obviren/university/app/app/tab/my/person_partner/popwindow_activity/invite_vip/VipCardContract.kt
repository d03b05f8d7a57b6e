/*
 * Links the VIP card screen and its presenter: requestVipCard starts the fetch, and the view
 * receives the resulting PartnerVipCardResult through onResponseVIPCard.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_vip

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.PartnerVipCardResult

object VipCardContract {
    interface VipCardView : BaseView{
        fun onResponseVIPCard(result : PartnerVipCardResult)
    }
    interface VipCardPresenter : Presenter<VipCardView>{

        fun requestVipCard()
    }
}

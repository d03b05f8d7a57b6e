/*
 * Pairs the presenter and view of the team VIP card list: the view asks the presenter for a page
 * of cards filtered by keyword and type, and gets the parsed response back through
 * onResponseTeamVipCard.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_vip_list

import com.obviren.university.app.app.base.BaseView

object TeamVipListContract {
    interface Presenter : com.obviren.university.app.app.base.Presenter<View2> {
        fun loadTeamVipCards(page: String, keyword: String, type: String)
    }

    interface View2 : BaseView {
        fun onResponseTeamVipCard(result: JM_TeamVIPCardResult)
        fun onDialogFilter()
        fun onFinsh()
        fun onSearchClose()
        fun dialogAll()
        fun dialogDZVIP()
        fun dialogSTVIP()
        fun dialogPay()
    }
}

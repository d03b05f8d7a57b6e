/*
 * Declares the view and presenter pair for the scholarship screen: the presenter takes an
 * activation code or a distributor-info request, and each result comes back through the matching
 * view callback.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.my.person_partner.PartnerTeamResult
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipCodeResult

/**
 * 奖学金
 */
object ScholarshipContract {
    interface ScholarshipView : BaseView {
        //激活码请求的结果
        fun onResponseActivation(result: CheckOutVipCodeResult)
        /**
         * Has an empty default body, so a view that never asks for distributor info does not need
         * to override it.
         */
        fun onResponseDistributorInfo(result: PartnerTeamResult) {}
    }

    interface ScholarshipPresenter : Presenter<ScholarshipView> {

        fun onRequestActivation(code: String)
        fun onRequestDistributorInfo() {}
    }
}

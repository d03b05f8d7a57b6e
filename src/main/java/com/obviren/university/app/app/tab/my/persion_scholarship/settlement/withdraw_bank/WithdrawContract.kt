/*
 * Pairs the presenter requests for loading withdraw info and submitting a withdrawal with the view
 * callbacks that receive their results; each request answers through its matching view method.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.tab.my.person_partner.PartnerTeamResult
import com.obviren.university.app.request.SMResult

class WithdrawContract {
    interface Presenter: com.obviren.university.app.app.base.Presenter<View> {
        fun onRequestDistributorInfo()
        /**
         * Takes the picked order ids as the single string returned by the picker.
         */
        fun withdraw(extensionIds:String)
    }

    interface View: BaseView{
        fun onResponseDistributorInfo(result: PartnerTeamResult)
        fun onResponseWithdraw(smResult: SMResult)

    }

}

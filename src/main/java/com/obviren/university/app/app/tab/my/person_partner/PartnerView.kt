/*
 * Declares the contract shared by the partner screen and its presenter. Only the activation
 * request and activation response lack default bodies, so every implementer must supply those two
 * methods.
 */
package com.obviren.university.app.app.tab.my.person_partner

import com.obviren.university.app.app.base.old_base.BackFinishListener
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipCodeResult

interface PartnerView : BackFinishListener {

    fun onShowDialog() {
    }

    fun onRequestDistributorInfo() {
    }

    fun onRequestActivation(code: String)

    fun onResponseActivation(result: CheckOutVipCodeResult)

    fun onResponseDistributorInfo(result: PartnerTeamResult) {
    }
}

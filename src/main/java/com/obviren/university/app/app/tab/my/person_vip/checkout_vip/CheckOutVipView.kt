/*
 * Declares the callbacks of the VIP checkout screen, which runs in two steps: a check step that
 * takes a type and live id and answers with a CheckOutVipResult, and a buy step that takes an
 * order id and experience flag and answers with a CheckOutVipBuyResult.
 */
package com.obviren.university.app.app.tab.my.person_vip.checkout_vip

import com.obviren.university.app.app.base.old_base.BackFinishListener
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipBuyResult
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipResult

interface CheckOutVipView : BackFinishListener {

    override fun onBackFinish() {
        super.onBackFinish()
    }

    fun onInitView() {
    }

    /**
     * Only this and the four onRequest/onResponse methods are abstract; every other member has an
     * empty default body that implementers may leave alone.
     */
    fun onClickTY()

    fun requireTypeAndLiveId(type: String, liveId: String) {

    }

    fun onRequestCheckVip(type: String, liveId: String)

    fun onResponseCheckVip(result: CheckOutVipResult)

    fun requireCheckVipResult(result: CheckOutVipResult) {

    }

    fun requireOrderAndExperience(order_id: String, is_experience: String) {

    }

    fun onRequestVipBuy(order_id: String, is_experience: String)

    fun onResponseVipBuy(result: CheckOutVipBuyResult)

    fun requireVipBuyResult(result: CheckOutVipBuyResult) {

    }

    fun onVipBuyOnClick() {

    }

}

/*
 * Contract shared by the activity and its model. Default empty bodies let the model implement only
 * the request and response pair.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement

import com.obviren.university.app.app.base.old_base.BackFinishListener
import com.obviren.university.app.app.tab.my.person_partner.PartnerTeamResult

interface SettlementView:BackFinishListener{

    /**
     * 收益明细
     */
    fun onIncome(){}

    /**
     * 申请提现
     */
    fun onSubWithdraw() {}

    /**
     * 提现记录
     */
    fun onWithdraw() {}

    /**
     * 获取账号信息
     */
    fun onRequestDistributorInfo()
    /**
     * The activity applies the result to the screen, and the model forwards it to its view.
     */
    fun onResponseDistributorInfo(result: PartnerTeamResult)
}

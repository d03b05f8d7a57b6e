/*
 * Pairs the presenter, which loads one page of settlement income for a status, with the view
 * callback that receives the result and handles the back and filter actions.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_income

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

object SettlementIncomeContract {
    interface SettlementRecordPresenter: Presenter<SettlementRecordCallback>{
        fun loadSettlementIncomeList(page: String, status: String)
    }

    interface SettlementRecordCallback: BaseView {
        fun onResponseSettlementIncomeList(result: JMSettlementIncomeResult)
        fun onBackFinsh()
        fun onFilter()
        fun onFilterAll()
        fun onSettlement()
        fun onWithdraw()
        fun onMakePayment()
        fun onAireadyPayment()
        fun onTrash()
    }
}

/*
 * Defines the withdrawable-order screen's two sides. The view takes page results and user actions
 * such as confirm and select-all, and the presenter only loads pages by a string page number.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank.jm_withdraw_order

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_income.JMSettlementIncomeResult

object WithdrawOrderContract {

    interface WithdrawOrderView : BaseView {

        // 返回上一页
        fun onBackfinsh()

        // 订单数据返回
        fun onResponseWithdrawOrder(result: JMSettlementIncomeResult)

        /**
         * Sends the selected orders back to the calling screen.
         */
        fun onConfirm()

        // 全选
        fun onSelectAll()
    }

    interface WithdrawOrderPresenter : Presenter<WithdrawOrderView> {

        // 按页加载订单数据
        fun loadPage(page: String)
    }
}

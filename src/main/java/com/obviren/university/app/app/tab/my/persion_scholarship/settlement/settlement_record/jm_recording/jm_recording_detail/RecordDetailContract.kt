/*
 * Pairs the record-detail screen, which receives a page of results and handles back, with a
 * presenter that loads one page for a record id.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_recording.jm_recording_detail

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_income.JMSettlementIncomeResult

object RecordDetailContract {
    interface RecordDetailView : BaseView {
        fun onResponseRecordDetail(result: JMSettlementIncomeResult)
        fun onBackFinsh()
    }

    interface RecordDetailPresenter : Presenter<RecordDetailView> {
        /**
         * The page and the record id are both passed as strings.
         */
        fun loadRecordDetail(page : String,recordId : String)
    }
}

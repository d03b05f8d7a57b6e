/*
 * Pairs view and presenter for the record list: the view calls loadRecordings with a page number
 * string, and the results return through onResponseRecording.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_recording

import com.obviren.university.app.app.base.BaseView

object SettlementRecordingContract {
    interface View2 : BaseView {
        fun onBackFinsh()
        fun onResponseRecording(result: JM_SettlementRecordingResult)
    }

    interface Presenter : com.obviren.university.app.app.base.Presenter<View2> {
        fun loadRecordings(page:String)
    }
}

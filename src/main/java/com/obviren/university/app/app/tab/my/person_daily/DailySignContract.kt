/*
 * Pairs a view that receives the daily sign-in home result and a notice result with a presenter
 * that sends those two requests; the notice page defaults to 1.
 */
package com.obviren.university.app.app.tab.my.person_daily

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.request.SMResult

class DailySignContract{
    interface DailySignView: BaseView{
        fun onResponseSiginHome(result: DailyResult)
        fun onResponseSiginNotice(result: SMResult)
    }
    interface DailySignPresenter: Presenter<DailySignView>{
        fun requestSignHome()
        fun onRequestSiginNotice(pageIndex: Int = 1)
    }
}

/*
 * Pairs the exchange record view callback with the presenter call that loads a page, so the
 * activity and ExchRecordPresenter depend only on these interfaces.
 */
package com.obviren.university.app.app.tab.my.person_integral.exch_record

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

class ExchRecordContract {

    /**
     * 获取内容接口
     */
    interface ExchRecordView: BaseView {
        // 返回兑换记录结果
        fun onResponseIntegralExchRecord(result: IntegralERecordResult)
    }

    /**
     * 请求内容数据接口
     */
    interface ExchRecordPresenterApi: Presenter<ExchRecordView> {
        // 按页请求兑换记录
        fun loadPage(page:String)
    }
}

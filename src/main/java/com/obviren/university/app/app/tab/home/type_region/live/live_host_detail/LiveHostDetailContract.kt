/*
 * Pairs a presenter that requests one host's detail page with the view callback that receives the
 * parsed result.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_host_detail

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

object LiveHostDetailContract {
    interface LiveHostDetailPresenter : Presenter<LiveHostDetailView> {
        /**
         * Both arguments are passed on as strings, without conversion.
         */
        fun loadMasterDetail(master_id: String, page: String)
    }

    interface LiveHostDetailView : BaseView {
        fun onResponseMasterDetail(result: LiveHostDetailResult)
    }
}

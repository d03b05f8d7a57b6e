package com.obviren.university.app.app.tab.home.type_region.child.region_vip

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeVIPResult

/**
 * Pairs the VIP view with its presenter: the presenter's loadVipPage takes a page number as text
 * and answers through the view's onResponseVIP.
 */
class RegionVipContract {
    interface VipView : BaseView {
        fun onResponseVIP(result: HomeVIPResult)
    }

    interface VipPresenter : Presenter<VipView> {
        fun loadVipPage(page: String)
    }
}

/*
 * Pairs the expired-coupon screen with its presenter: the view asks for a page with loadCoupons,
 * and the presenter answers through onResponseFailureCoupon.
 */
package com.obviren.university.app.app.tab.my.person_coupon.failure

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.my.person_coupon.bean.MyCouponResult

interface FailureCouponContract {
    interface CouponView : BaseView {
        //获得优惠券列表
        fun onResponseFailureCoupon(result: MyCouponResult)
    }

    interface CouponPresenter : Presenter<CouponView> {
        fun loadCoupons(page: String)
    }
}

/*
 * Defines the view and presenter pair for the coupon screen. The presenter's loadCoupons takes the
 * page number as a String, and the view gets each result through onResponseMyCoupon.
 */
package com.obviren.university.app.app.tab.my.person_coupon.coupon

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.my.person_coupon.bean.MyCouponResult

interface PersonCouponContract {
    interface PersonCouponView : BaseView {
        fun onResponseMyCoupon(result: MyCouponResult)
    }

    interface PersonCouponPresenter : Presenter<PersonCouponView> {
        fun loadCoupons(page: String)
    }
}

/*
 * Defines the view and presenter pair for the coupon campaign screen. The view loads campaign data
 * by id and claims a coupon by its id, and each result comes back through a callback.
 */
package com.obviren.university.app.app.tab.my.person_coupon.activity

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.request.SMResult

class CouponContract{

    interface CouponCampaignView: BaseView{
        /**
         * CouponPresenter passes a default-built CouponCampaignResult here when the request fails,
         * so this callback runs for failures too.
         */
        fun onResponseCouponActivity(couponCampaignResult: CouponCampaignResult)
        /**
         * This callback also gets a fresh SMResult on failure instead of null.
         */
        fun onResponseCoppon(result: SMResult)
    }

    interface CouponCampaignPresenter: Presenter<CouponCampaignView>{
        fun loadCouponActivity(id:String)
        fun receiveCoupon(couponId:String)
    }
}

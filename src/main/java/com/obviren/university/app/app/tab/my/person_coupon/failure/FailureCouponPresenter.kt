/*
 * Fetches one coupon page with a GET request and hands the parsed result to the view if it is
 * still attached. A failed request is reported as a fresh MyCouponResult, so the view's usual code
 * and data checks decide what it shows.
 */
package com.obviren.university.app.app.tab.my.person_coupon.failure

import app.api.AppApi
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.zd.university.library.http.HttpResult
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.my.person_coupon.bean.MyCouponResult

class FailureCouponPresenter(var request: RequestManager) : BasePresenter<FailureCouponContract.CouponView>(), FailureCouponContract.CouponPresenter {

    override fun loadCoupons(page: String) {
        request.send(HttpType.GET, AppApi().getHomePage(page), MyCouponResult::class.java, object : ResultCallback<MyCouponResult> {
            override fun onResult(result: HttpResult<MyCouponResult>) {
                if (result.isSuccess) {
                    // If the view reference no longer holds a view, the reply is dropped.
                    viewRef?.get()?.onResponseFailureCoupon(result.data!!)
                } else {
                    viewRef?.get()?.onResponseFailureCoupon(MyCouponResult())
                }

            }

        })
    }
}

/*
 * Fetches one page of coupons with a GET request whose parameters come from AppApi().getRecommend,
 * then passes the outcome to the attached view. On success the parsed data is forwarded. On any
 * other outcome an empty MyCouponResult is sent, so the view's no-data branch also handles request
 * failures. If viewRef holds no view, the result is dropped.
 */
package com.obviren.university.app.app.tab.my.person_coupon.coupon

import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.my.person_coupon.bean.MyCouponResult
import app.api.AppApi

class PersonCouponPresenterImpl(var request: RequestManager):
    BasePresenter<PersonCouponContract.PersonCouponView>(), PersonCouponContract.PersonCouponPresenter{

    override fun loadCoupons(page: String) {
        val params = AppApi().getRecommend(page)
        request.send(HttpType.GET, params, MyCouponResult::class.java, object : ResultCallback<MyCouponResult> {
            override fun onResult(response: HttpResult<MyCouponResult>) {
                if (response.isSuccess) {
                    viewRef?.get()?.onResponseMyCoupon(response.data)
                    return
                }
                viewRef?.get()?.onResponseMyCoupon(MyCouponResult())
            }
        })
    }

}

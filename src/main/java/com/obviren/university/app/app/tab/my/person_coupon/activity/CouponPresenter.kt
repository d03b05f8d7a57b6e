/*
 * Sends the coupon screen's two network calls through the injected RequestManager and passes each
 * response to the attached view. It loads campaign data with GET and claims a coupon with POST.
 * Neither call sends null to the view: failures send a default-built result object instead. If
 * there is no view, the result is dropped.
 */
package com.obviren.university.app.app.tab.my.person_coupon.activity

import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.request.SMResult
import app.api.AppApi

class CouponPresenter(var request: RequestManager) : BasePresenter<CouponContract.CouponCampaignView>(), CouponContract.CouponCampaignPresenter {

    override fun loadCouponActivity(id: String) {
        // The id string goes straight into the request built by AppApi. The response is parsed as
        // CouponCampaignResult.
        request.send(HttpType.GET, AppApi().getArticle(id), CouponCampaignResult::class.java, object : ResultCallback<CouponCampaignResult> {
            override fun onResult(response: HttpResult<CouponCampaignResult>) {
                if (response.isSuccess()) {
                    view?.get()?.onResponseCouponActivity(response.data)
                } else {
                    // An empty result lets the view handle failure along the same path as success.
                    view?.get()?.onResponseCouponActivity(CouponCampaignResult())
                }
            }
        })
    }

    override fun receiveCoupon(couponId: String) {
        request.send(HttpType.POST, AppApi().useCoupon(couponId), SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                // The loading dialog closes before the success check, so it closes on failure as
                // well.
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    view?.get()?.onResponseCoppon(response.data)
                } else {
                    view?.get()?.onResponseCoppon(SMResult())
                }
            }

        })
    }
}

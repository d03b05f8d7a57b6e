/*
 * Sends a coupon claim as a POST to the useCoupon endpoint and passes the reply to the attached
 * view.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.dialog.coupon

import app.api.AppApi
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.request.SMResult

class CouponDialogPresenter(val request: RequestManager) : BasePresenter<CouponContract.View2>(), CouponContract.Presenter {

    override fun receiveCoupon(couponId: String) {
        request.send(
                HttpType.POST,
                AppApi().useCoupon(couponId),
                SMResult::class.java,
                object : ResultCallback<SMResult> {
                    override fun onResult(response: HttpResult<SMResult>) {
                        // The loading dialog is dismissed on success and on failure. A failed
                        // request hands the view a newly constructed SMResult, so an attached view
                        // gets exactly one callback per request.
                        LoadingDialogUtil.dismissLoading()
                        when (response.isSuccess()) {
                            true -> view?.get()?.onResponseCoppon(response.data)
                            else -> view?.get()?.onResponseCoppon(SMResult())
                        }
                    }
                })
    }
}

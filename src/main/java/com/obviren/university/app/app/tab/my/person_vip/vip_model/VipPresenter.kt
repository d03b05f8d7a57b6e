/*
 * Sends the VIP code check and the my-VIP query through the injected RequestManager and passes
 * each parsed result to the supplied view. In each request callback, the shared loading dialog is
 * dismissed first. The result then goes through this presenter's own response method, which
 * forwards it to view. A failed response forwards a default-constructed result object instead, so
 * the view gets exactly one call per completed request either way.
 */
package com.obviren.university.app.app.tab.my.person_vip.vip_model

import app.api.AppApi
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.tab.my.person_vip.bean.MyVipResult
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipCodeResult

/**
 * Implements VipView itself, so requests and responses share one contract; members it does not
 * override keep the interface's empty bodies.
 */
class VipPresenter(var request: RequestManager, var view: VipView) : VipView {

    override fun onRequestActivation(code: String) {
        val httpRequest = AppApi().verifyCode(code)
        request.send(HttpType.POST, httpRequest, CheckOutVipCodeResult::class.java, object : ResultCallback<CheckOutVipCodeResult> {
            override fun onResult(response: HttpResult<CheckOutVipCodeResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    this@VipPresenter.onResponseActivation(response.data!!)
                } else {
                    // The view gets a blank CheckOutVipCodeResult here rather than no call at all.
                    this@VipPresenter.onResponseActivation(CheckOutVipCodeResult())
                }
            }
        })
    }

    override fun onResponseActivation(result: CheckOutVipCodeResult) {
        view.onResponseActivation(result)
    }

    override fun onRequestMyVip() {
        val httpRequest = AppApi().getMyVip()
        // Uses GET, unlike the POST used for the code check.
        request.send(HttpType.GET, httpRequest, MyVipResult::class.java, object : ResultCallback<MyVipResult> {
            override fun onResult(response: HttpResult<MyVipResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    this@VipPresenter.onResponseMyView(response.data!!)
                } else {
                    this@VipPresenter.onResponseMyView(MyVipResult())
                }
            }
        })
    }

    override fun onResponseMyView(result: MyVipResult) {
        view.onResponseMyView(result)
    }
}

/*
 * Sends three settings-screen requests through the injected RequestManager and passes each parsed
 * result back to the attached view. Every callback first dismisses the shared loading dialog, then
 * calls the one view method that matches the request. On failure, the view gets a freshly built
 * empty result object instead of the response data. The view is reached through `view?.get()`, so
 * a result that arrives after the view is gone is dropped.
 */
package com.obviren.university.app.app.tab.my.setting

import app.api.AppApi
import app.api.ContentRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.getDeviceId
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2Result
import com.obviren.university.app.request.SMResult

class SettingPresenterImpl(var request: RequestManager) :
        BasePresenter<SettingContract.SettingView>(), SettingContract.SettingPresenter {

    override fun requestHomeIndex(page: String) {
        val str = ContentRequest()
        // The GET URL is built from this device's id, and the body is parsed as HomeV2Result.
        request.send(HttpType.GET, str.getDeviceInfo(getDeviceId()), HomeV2Result::class.java, object : ResultCallback<HomeV2Result> {
            override fun onResult(response: HttpResult<HomeV2Result>) {
                // 取消加载框
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    view?.get()?.onResponseHomeIndex(response.data)
                } else {
                    // Both success and failure reach the same view callback, so the view must tell
                    // an empty result apart from real data.
                    view?.get()?.onResponseHomeIndex(HomeV2Result())
                }
            }
        })
    }

    override fun requestExitLogin() {
        // Exit login is a GET to the URL from `getSetting()`, with the body parsed as SMResult.
        request.send(HttpType.GET, AppApi().getSetting(), SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                // 取消加载框
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    view?.get()?.onResponseExitLogin(response.data)
                } else {
                    view?.get()?.onResponseExitLogin(SMResult())
                }
            }
        })
    }

    override fun updatePersonaliseRecommend(type: String) {
        // The chosen `type` goes into the `bindAccount` URL, sent as a POST.
        request.send(HttpType.POST, AppApi().bindAccount(type), SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                // 取消加载框
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    view?.get()?.onResponseRecommend(response.data)
                } else {
                    view?.get()?.onResponseRecommend(SMResult())
                }
            }
        })
    }
}

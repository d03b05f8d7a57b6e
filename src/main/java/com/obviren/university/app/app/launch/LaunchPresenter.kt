/*
 * Sends each launch request as a GET through the injected RequestManager and passes the parsed
 * result to the attached view. Every callback first dismisses the loading dialog. On failure, the
 * view gets a newly built empty result object instead of an error, so it handles both outcomes
 * through the same method. If view?.get() yields null, the result is dropped.
 */
package com.obviren.university.app.app.launch

import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import app.api.AppApi

class LaunchPresenter(var request: RequestManager) : BasePresenter<LaunchContract.View2>(), LaunchContract.Presenter {

    /**
     * 获取用户隐私协议
     */
    override fun requestPrivacyPolicy() {
        val r = AppApi().getOrderList()
        // The class argument tells the request manager what type to parse the body into. The cast
        // on success depends on getData() holding that type.
        request.send(HttpType.GET, r, LaunchProvcyResult::class.java, object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    view?.get()?.onResponsePrivacyPolicy(response.getData() as LaunchProvcyResult)
                } else {
                    view?.get()?.onResponsePrivacyPolicy(LaunchProvcyResult())
                }
            }
        })
    }

    override fun requestHash(channel: String) {
        // The channel string goes unchanged into the API request builder. It is not checked here,
        // so an empty channel is sent as it is.
        val r = AppApi().requestLaunchHash(channel)
        request.send(HttpType.GET, r, LaunchHashResult::class.java, object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    view?.get()?.onResponseHash(response.getData() as LaunchHashResult)
                } else {
                    view?.get()?.onResponseHash(LaunchHashResult())
                }
            }
        })

    }

    /**
     * 获取闪屏
     */
    override fun requestLaunchPic(positionId: String) {
        // positionId is passed straight to getStartAd to build the request.
        val r = AppApi().getStartAd(positionId)
        request.send(HttpType.GET, r, LaunchPICResult::class.java, object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    view?.get()?.onresponseLaunchPIC(response.getData() as LaunchPICResult)
                } else {
                    view?.get()?.onresponseLaunchPIC(LaunchPICResult())
                }
            }
        })
    }
}

/*
 * Sends two network checks through the injected RequestManager: an invite code by GET, and the app
 * version with the device id by POST. Each outcome goes to the view. Both callbacks close the
 * loading dialog first, then pass either the response data or an empty result object, so the view
 * is called on success and on failure alike.
 */
package com.obviren.university.app.app.main

import com.zd.university.library.getDeviceId
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.zd.university.library.LoadingDialogUtil
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.VersionResult
import app.api.AppApi
import app.api.PartnerRequest

class MainPresenter(var request: RequestManager) : BasePresenter<MainContract.MainView>(), MainContract.MainPresenter {
    override fun bindDistributor(code: String) {
        var sendRequest = PartnerRequest().checkInviteCode(code)
        request.send(HttpType.GET, sendRequest, SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                // If view or its get() is null, the result is dropped. On failure, the view
                // receives a newly constructed SMResult instead of response data.
                if (response.isSuccess())
                    view?.get()?.onResponseDistributorBind(response.data)
                else view?.get()?.onResponseDistributorBind(SMResult())
            }
        })
    }


    override fun updateVersion(version: String) {
        val sendRequest = AppApi().checkVersion(version, getDeviceId())
        request.send(HttpType.POST, sendRequest, VersionResult::class.java, object : ResultCallback<VersionResult> {
            override fun onResult(response: HttpResult<VersionResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess())
                    view?.get()?.onResponseUpdateVersion(response.data)
                else view?.get()?.onResponseUpdateVersion(VersionResult())
            }
        })
    }
}

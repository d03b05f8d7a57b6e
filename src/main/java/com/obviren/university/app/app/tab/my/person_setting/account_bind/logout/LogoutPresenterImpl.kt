/*
 * Sends the SMS-code request for account cancellation and reports the outcome to the attached
 * view. onAgainSMS builds the request with AppApi and posts it through the injected
 * RequestManager. The callback hides the loading dialog and hands over either the server's SMSBean
 * or a local one carrying a network-error message.
 */
package com.obviren.university.app.app.tab.my.person_setting.account_bind.logout

import app.api.AppApi
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.zd.university.library.LoadingDialogUtil
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.login.verification.bean.SMSBean

class LogoutPresenterImpl constructor(var request: RequestManager) : BasePresenter<LogoutContract.LogoutView>(), LogoutContract.LogoutPresenter {
    override fun onAgainSMS(phone: String, type: Int) {
        var req = AppApi().sendSmsCode(phone, type)

        request.send(HttpType.POST, req, SMSBean::class.java, object : ResultCallback<SMSBean> {
            override fun onResult(result: HttpResult<SMSBean>) {
                LoadingDialogUtil.dismissLoading()
                if (result.isSuccess) {
                    // The reply is dropped when view or its referent is null, so a closed
                    // screen gets no callback.
                    view?.get()?.onResponseSMSVef(result.data)
                } else {
                    // A failed request is reported through the same view method as a server reply,
                    // with a fixed message instead of server data.
                    view?.get()?.onResponseSMSVef(SMSBean(message = "网络异常，请检查当前网络环境"))
                }
            }
        })
    }


}

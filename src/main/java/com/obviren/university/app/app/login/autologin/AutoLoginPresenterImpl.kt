/*
 * Sends the three auto-login requests through the injected RequestManager and routes each parsed
 * response back to the attached view. Each callback checks isSuccess: on success the parsed data
 * goes to the view, otherwise a fallback bean is built, so the view is still called once per
 * request. The view is read with safe calls, so a response that arrives when no view is attached
 * is dropped.
 */
package com.obviren.university.app.app.login.autologin

import app.api.AppApi
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.login.bean.LoginResult
import com.obviren.university.app.app.login.verification.bean.SMSBean
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalInfoResult

class AutoLoginPresenterImpl(requestManager: RequestManager) : BasePresenter<AutoLoginContract.AutoLoginView>(), AutoLoginContract.AutoLoginPresenter {
    var httpRequest: RequestManager = requestManager
    override fun requestSmsCode(phone: String, smsType: Int) {
        val request = AppApi().sendSmsCode(phone, smsType)
        httpRequest.send(HttpType.POST, request, SMSBean::class.java, object : ResultCallback<SMSBean> {
            override fun onResult(result: HttpResult<SMSBean>) {
                // Closes any loading dialog before the view handles the result, on success and on
                // failure.
                LoadingDialogUtil.dismissLoading()
                // On failure the view gets an SMSBean carrying only a fixed network-error message.
                if (result.isSuccess) {
                    view?.get()?.onResponseSMSVef(result.data)
                } else
                    view?.get()?.onResponseSMSVef(SMSBean(message = "网络异常，请检查当前网络环境"))
            }
        })
    }

    override fun requestAuthCheck(uid: String, type: String, access_token: String) {
        val request = AppApi().bindThirdParty(uid, type, access_token)
        httpRequest.send(HttpType.POST, request, LoginResult::class.java, object : ResultCallback<LoginResult> {
            override fun onResult(result: HttpResult<LoginResult>) {
                if (result.isSuccess) {
                    view?.get()?.onResponseAuthCheck(result.data)
                } else
                    view?.get()?.onResponseAuthCheck(LoginResult(message = "网络异常，请检查当前网络环境"))
            }
        })
    }

    override fun requestPersonInfo() {
        // The request built by getWallet is sent as a GET and parsed as PersonalInfoResult.
        val request = AppApi().getWallet()
        httpRequest.send(HttpType.GET, request, PersonalInfoResult::class.java, object : ResultCallback<PersonalInfoResult> {
            override fun onResult(result: HttpResult<PersonalInfoResult>) {
                LoadingDialogUtil.dismissLoading()
                if (result.isSuccess) {
                    view?.get()?.onResponsePersonInfo(result.data)
                } else {
                    // On failure the view receives a default-constructed PersonalInfoResult.
                    view?.get()?.onResponsePersonInfo(PersonalInfoResult())
                }
            }
        })
    }
}

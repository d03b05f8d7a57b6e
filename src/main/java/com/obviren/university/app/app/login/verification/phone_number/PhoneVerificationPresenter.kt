/*
 * Handles the server calls behind phone-number verification: sending an SMS code, logging in with
 * that code, logging in with third-party login params, and a phone-change request. Each method
 * builds a request, sends it as a POST through the injected RequestManager, and names the class
 * the response body is parsed into. Each callback dismisses the loading dialog on success and on
 * failure alike, then hands the view either the parsed result or a blank default object. If the
 * view is gone, the result is dropped.
 */
package com.obviren.university.app.app.login.verification.phone_number

import app.api.AppApi
import app.api.LoginRequest
import app.login.PhoneAutoLoginParams
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpRequest
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.login.bean.LoginAutoResult
import com.obviren.university.app.app.login.verification.bean.SMSBean
import com.obviren.university.app.request.SMResult

class PhoneVerificationPresenter(var request: RequestManager) : BasePresenter<PhoneVerificationContract.View2>(),
        PhoneVerificationContract.Presenter {

    /**
     * Failure gives no error to the view, only an empty LoginAutoResult, so the view must judge
     * success from that object's contents.
     */
    override fun verifySmsCode(mobile: String, code: String) {
        val fl: HttpRequest = LoginRequest().loginByCode(mobile, code)
        request.send(HttpType.POST, fl, LoginAutoResult::class.java, object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    // The cast relies on send having parsed the body as the class passed to it
                    // above; the two must change together.
                    view?.get()?.onResponseLoginSMS(response.data as LoginAutoResult)
                } else {
                    view?.get()?.onResponseLoginSMS(LoginAutoResult())
                }
            }
        })
    }

    /**
     * Follows the same path as verifySmsCode but reports through onResponseLoginPlatform.
     */
    override fun submitLoginRequest(params: PhoneAutoLoginParams) {
        val fl: HttpRequest = LoginRequest().thirdPartyLogin(params)
        request.send(HttpType.POST, fl, LoginAutoResult::class.java, object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    view?.get()?.onResponseLoginPlatform(response.data as LoginAutoResult)
                } else {
                    view?.get()?.onResponseLoginPlatform(LoginAutoResult())
                }
            }
        })
    }

    /**
     * Goes through AppApi's loginByCode, not LoginRequest's, and parses the reply as SMResult; a
     * failure gives a default SMResult.
     */
    override fun onRequestModifPhone(phone: String, code: String) {
        val fl: HttpRequest = AppApi().loginByCode(phone, code)
        request.send(HttpType.POST, fl, SMResult::class.java, object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    view?.get()?.onResponseModifPhone(response.data as SMResult)
                } else {
                    view?.get()?.onResponseModifPhone(SMResult())
                }
            }
        })
    }

    override fun sendSmsCode(phone: String, type:Int) {
        // The type value is passed to AppApi unchanged, with no check here.
        val fl: HttpRequest = AppApi().sendSmsCode(phone,type)
        request.send(HttpType.POST, fl, SMSBean::class.java, object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    view?.get()?.onResponseSMSVef(response.data as SMSBean)
                } else {
                    // This failure path alone carries text: a fixed network-error message,
                    // whatever the real cause was.
                    view?.get()?.onResponseSMSVef(SMSBean(message = "网络异常，请检查当前网络环境"))
                }
            }
        })
    }
}

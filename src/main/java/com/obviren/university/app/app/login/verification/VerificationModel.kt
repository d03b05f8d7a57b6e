/*
 * Sends the verification screen's network requests and routes each reply back to a wrapped
 * VerificationView. Every onRequest method and onAgainSMS builds parameters with AppApi and POSTs
 * them through the RequestManager, naming the result class it expects. In the callback it
 * dismisses the loading dialog, then passes either the cast reply or a locally built result with a
 * fixed network-error message to the matching onResponse method. That method forwards it to view.
 */
package com.obviren.university.app.app.login.verification

import app.api.AppApi
import app.login.PhoneRegisterParams
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.zd.university.library.LoadingDialogUtil
import com.obviren.university.app.app.login.verification.bean.CarryOutResult
import com.obviren.university.app.app.login.verification.bean.SMSBean
import com.obviren.university.app.request.SMResult

/**
 * Implements VerificationView itself so each onResponse override can forward to the wrapped view;
 * request is the RequestManager shared by all five requests.
 */
class VerificationModel(var request: RequestManager, var view: VerificationView) : VerificationView {
    /**
     * Called from the onAgainSMS callback with either the parsed bean or the error bean; nothing
     * else is done before forwarding.
     */
    override fun onResponseSMSVef(bean: SMSBean) {
        view.onResponseSMSVef(bean)
    }

    override fun onResponseForgetPsw(result: SMResult) {
        view.onResponseForgetPsw(result)
    }

    override fun onResponseModifyPsw(result: SMResult) {
        view.onResponseModifyPsw(result)
    }

    override fun onResponseLogout(result: SMResult) {
        view.onResponseLogout(result)
    }

    override fun onResponseCarryOutRegiste(result: CarryOutResult) {
        view.onResponseCarryOutRegiste(result)
    }

    override fun onRequestModifyPsw(phone: String, psw: String, code: String) {
        val params = AppApi().resetPassword(phone,psw, code)
        // SMResult::class.java tells the manager which type to parse into, and the success branch
        // below relies on that when it casts data to SMResult.
        request.send(HttpType.POST,params,SMResult::class.java,object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                // Dismissed before branching, so the dialog closes on both success and failure.
                LoadingDialogUtil.dismissLoading()
                if(response.isSuccess){
                    onResponseModifyPsw(response.data as SMResult)
                }else{
                    // Any unsuccessful response, whatever its cause, is reported with this same
                    // fixed network-error message, so the view always receives an SMResult.
                    val item = SMResult(message = "网络异常，请检查当前网络环境")
                    onResponseModifyPsw(item)
                }
            }
        })
    }

    override fun onRequestLogout(code: String) {
        // Logout posts the parameters built by getCodeInfo for the given code, and its reply is
        // read as SMResult.
        val params = AppApi().getCodeInfo(code)
        request.send(HttpType.POST,params,SMResult::class.java,object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if(response.isSuccess){
                    onResponseLogout(response.data as SMResult)
                }else{
                    val item = SMResult(message = "网络异常，请检查当前网络环境")
                    onResponseLogout(item)
                }
            }
        })
    }

    override fun onRequestForgetPsw(phone: String, psw: String, code: String) {
        // The forget-password flow builds its parameters with AppApi().register from phone, psw
        // and code.
        val params = AppApi().register(phone,psw, code)
        request.send(HttpType.POST,params,SMResult::class.java,object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if(response.isSuccess){
                    onResponseForgetPsw(response.data as SMResult)
                }else{
                    val item = SMResult(message = "网络异常，请检查当前网络环境")
                    onResponseForgetPsw(item)
                }
            }
        })
    }

    override fun onRequestCarryOutRegiste(params: PhoneRegisterParams) {
        // This local params shadows the PhoneRegisterParams argument, so the send below posts the
        // built request rather than the raw argument.
        val params = AppApi().registerThirdParty(params)
        // Unlike the other requests, this reply is parsed into CarryOutResult, and the failure
        // branch builds a CarryOutResult too.
        request.send(HttpType.POST,params, CarryOutResult::class.java,object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if(response.isSuccess){
                    onResponseCarryOutRegiste(response.data as CarryOutResult)
                }else{
                    val item = CarryOutResult(message = "网络异常，请检查当前网络环境")
                    onResponseCarryOutRegiste(item)
                }
            }
        })
    }

    override fun onAgainSMS(phone: String, type: Int) {
        // type is handed to sendSmsCode unchanged; this method does not check it.
        val params = AppApi().sendSmsCode(phone,type)
        request.send(HttpType.POST,params,SMSBean::class.java,object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if(response.isSuccess){
                    onResponseSMSVef(response.data as SMSBean)
                }else{
                    val item = SMSBean(message = "网络异常，请检查当前网络环境")
                    onResponseSMSVef(item)
                }
            }
        })
    }
}

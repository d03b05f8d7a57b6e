/*
 * Declares the request methods the verification screen calls on its presenter, and the View2
 * callbacks through which the results come back.
 */
package com.obviren.university.app.app.login.verification.phone_number

import app.login.PhoneAutoLoginParams
import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.login.bean.LoginAutoResult
import com.obviren.university.app.app.login.verification.bean.SMSBean
import com.obviren.university.app.request.SMResult

object PhoneVerificationContract {

    interface View2 : BaseView {
        fun onResponseLoginSMS(result: LoginAutoResult)
        fun onResponseSMSVef(bean: SMSBean)

        fun onResponseModifPhone(result: SMResult)

        fun onResponseLoginPlatform(result: LoginAutoResult)
    }

    interface Presenter : com.obviren.university.app.app.base.Presenter<View2> {
        /**
         * The activity passes sms_type 2 for a phone change and 1 for both login flows.
         */
        fun sendSmsCode(mobile: String, sms_type: Int)
        fun verifySmsCode(mobile: String, code: String)
        fun onRequestModifPhone(mobile: String, code: String)
        /**
         * Carries the mobile and code, plus any stored third-party type, open id and token.
         */
        fun submitLoginRequest(params: PhoneAutoLoginParams)
    }
}

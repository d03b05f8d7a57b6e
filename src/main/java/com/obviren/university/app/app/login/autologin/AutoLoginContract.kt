/*
 * Pairs the auto-login view with its presenter: each presenter request has one view callback that
 * receives its response, whether SMS code, third-party authorization or personal info.
 */
package com.obviren.university.app.app.login.autologin

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.login.bean.LoginResult
import com.obviren.university.app.app.login.verification.bean.SMSBean
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalInfoResult

object AutoLoginContract {
    interface AutoLoginView : BaseView {
        fun onResponseSMSVef(sms: SMSBean)

        /**
         * AutoLoginPresenterImpl passes a result holding only an error message when the request
         * fails.
         */
        fun onResponseAuthCheck(result: LoginResult)

        fun onResponsePersonInfo(result: PersonalInfoResult)
    }

    interface AutoLoginPresenter : Presenter<AutoLoginView> {
        fun requestSmsCode(phone: String, smsType: Int)

        fun requestAuthCheck(uid: String, type: String, access_token: String)

        fun requestPersonInfo()
    }
}

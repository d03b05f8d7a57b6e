/*
 * Pairs the cancellation screen with its presenter; onResponseSMSVef has an empty default body, so
 * an implementing view may leave it out.
 */
package com.obviren.university.app.app.tab.my.person_setting.account_bind.logout

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.login.verification.bean.SMSBean

object LogoutContract {
    interface LogoutView : BaseView {
        fun onResponseSMSVef(bean: SMSBean) {}
    }

    interface LogoutPresenter : Presenter<LogoutView> {
        fun onAgainSMS(phone: String, type: Int)
    }
}

/*
 * Defines the contract between the 'my' tab screen and its presenter: the presenter fetches person
 * info, badge counts and a third-party binding check, and the view receives each result through
 * the matching onResponse callback. Default bodies make authCheck and most view callbacks
 * optional.
 */
package com.obviren.university.app.app.tab.my

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.login.bean.LoginResult
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalBadgeResult
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalInfoResult

interface MyContract {
    interface MyPresenter : Presenter<MyView> {
        fun loadPersonInfo()
        fun loadPersonBadge()
        fun authCheck(uid: String, type: String, access_token: String) {}
        fun onViewAttached() {}
        fun onViewDetached() {}
    }

    interface MyView : BaseView {
        fun onResponsePersonInfo(result: PersonalInfoResult) {}
        fun onResponseAuthCheck(result: LoginResult) {}
        fun onResponsePersonBadgeInfo(result: PersonalBadgeResult)
    }
}

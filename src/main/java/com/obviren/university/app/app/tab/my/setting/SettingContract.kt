/*
 * Groups the settings screen's contract: the presenter sends the home-index, logout and
 * recommendation-status requests, and the view gets each reply through a matching onResponse
 * method.
 */
package com.obviren.university.app.app.tab.my.setting

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2Result
import com.obviren.university.app.request.SMResult

object SettingContract {
    interface SettingPresenter : Presenter<SettingView> {
        fun requestHomeIndex(memberId: String)

        fun requestExitLogin()

        /**
         * SettingActivity passes "1" to turn recommendation on and "0" to turn it off.
         */
        fun updatePersonaliseRecommend(status: String)
    }

    interface SettingView : BaseView {

        fun onResponseHomeIndex(result: HomeV2Result)

        fun onResponseExitLogin(result: SMResult)

        fun onResponseRecommend(result: SMResult)
    }
}

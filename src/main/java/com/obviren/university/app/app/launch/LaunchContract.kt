/*
 * Defines the launch screen's contract. The presenter requests the privacy policy, hash and launch
 * picture, and the view receives each result or a jump-page signal.
 */
package com.obviren.university.app.app.launch

import com.obviren.university.app.app.base.BaseView

object LaunchContract {

    interface View2 : BaseView {
        fun onresponseLaunchPIC(result: LaunchPICResult) {}
        /**
         * Only this callback has no default body, so every View2 implementation must define it.
         */
        fun onResponsePrivacyPolicy(result: LaunchProvcyResult)
        fun onResponseHash(result: LaunchHashResult) {}
        fun onJumpPage() {}
    }

    interface Presenter : com.obviren.university.app.app.base.Presenter<View2> {

        fun requestPrivacyPolicy()

        fun requestHash(channel: String) {}

        fun requestLaunchPic(positionId: String) {}

    }
}

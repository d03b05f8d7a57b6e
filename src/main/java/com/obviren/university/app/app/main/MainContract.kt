/*
 * Declares the main screen's view/presenter contract: the presenter can request a version check or
 * distributor binding, the view receives results, and every member has an empty default body.
 */
package com.obviren.university.app.app.main

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.VersionResult

object MainContract {
    interface MainView : BaseView {

        fun onResponseUpdateVersion(result: VersionResult) {

        }

        fun onResponseDistributorBind(result: SMResult) {

        }

    }
    interface MainPresenter : Presenter<MainView> {

        fun updateVersion(version: String){

        }

        fun bindDistributor(code: String){

        }
    }

}

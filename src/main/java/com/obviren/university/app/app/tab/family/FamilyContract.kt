/*
 * Declares the view and presenter contract through which a loaded FamilyResult is handed to the
 * view.
 */
package com.obviren.university.app.app.tab.family

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

class FamilyContract {
    interface FamilyView : BaseView {
        fun onFamilyLoaded(result: FamilyResult)
    }

    interface FamilyPresenter : Presenter<FamilyView> {
        /**
         * Callers that omit the page ask for page 1.
         */
        fun onRequestFramily(page: Int = 1)
    }
}

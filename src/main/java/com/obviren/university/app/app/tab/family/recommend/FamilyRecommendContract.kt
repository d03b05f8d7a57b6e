/*
 * Groups the view and presenter interfaces for the family recommend screen. The presenter exposes
 * requestRecommend, and the view receives a FamilyResult through showFamilyRecommend.
 */
package com.obviren.university.app.app.tab.family.recommend

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.family.FamilyResult

class FamilyRecommendContract {
    interface FamilyRecommendView : BaseView {
        fun showFamilyRecommend(result: FamilyResult)
    }

    interface FamilyRecommendPresenter : Presenter<FamilyRecommendView> {
        /**
         * The offset defaults to 1, so a call without an argument passes 1.
         */
        fun requestRecommend(offset: Int = 1)
    }
}

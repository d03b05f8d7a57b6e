/*
 * Pairs the baby home presenter, which starts the load, with the view that receives the resulting
 * BabyHomeResult.
 */
package com.obviren.university.app.app.tab.baby

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

class BabyContract {
    interface BabyHomePresenter : Presenter<BabyHomeView> {
        fun loadBabyHome()
    }
    interface BabyHomeView : BaseView {
        fun showBabyHome(result: BabyHomeResult)
    }

}

/*
 * Groups the view and presenter types that the baby fragment passes to BaseMvpFragment.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.home.baby_fragment

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

class BabyFragmentContract {

    interface BabyView : BaseView {

    }

    interface BabyPresenter : Presenter<BabyView> {

    }
}

/*
 * Groups the view and presenter interfaces that type ParentsEvaluationFragment and its
 * BaseMvpFragment base.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.home.parents_fragment

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

class ParentsFragmentContract {

    interface ParentsView : BaseView {

    }

    interface ParentsPresenter : Presenter<ParentsView> {

    }
}

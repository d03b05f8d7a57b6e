/*
 * Declares the presenter and view types for the evaluation home screen; neither type adds members
 * to its base interface.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.home

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

class EvaluationHomeContract {

    interface EvaluationHomePresenter : Presenter<EvaluationHomeView>

    interface EvaluationHomeView : BaseView

}

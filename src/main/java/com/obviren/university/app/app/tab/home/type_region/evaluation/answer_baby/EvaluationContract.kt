/*
 * Pairs the evaluation screen's view and presenter types; it adds nothing to the base contracts.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

class EvaluationContract {
    interface EvaluationView : BaseView
    interface EvaluationPresenter : Presenter<EvaluationView>
}

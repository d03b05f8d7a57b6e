/*
 * Pairs the view and presenter roles for the parents' question screen. The presenter loads
 * questions by a string id, and the view receives the ParentsQuestionResult.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_ui

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

object ParentsQuestionContract {
    interface ParentsQuestionView : BaseView {
        fun onResponseEvalutionParents(result: ParentsQuestionResult)
    }

    interface ParentsQuestionPresenter : Presenter<ParentsQuestionView> {
        fun loadParentsQuestions(id: String)
    }
}

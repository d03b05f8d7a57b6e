/*
 * Declares the view and presenter interfaces the parents-evaluation screen is typed on; neither
 * adds members to its base.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents

import com.obviren.university.app.app.base.BaseView

object ParentsEvaluationContract {
    interface Presenter : com.obviren.university.app.app.base.Presenter<View2> {

    }
    interface View2 : BaseView
}

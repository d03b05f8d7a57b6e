/*
 * Pairs a presenter that fetches one page of learning courses, with the page number given as a
 * string, and a view that receives the parsed result.
 */
package com.obviren.university.app.app.tab.home.type_region.child.learning

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeLearningResult

object HomeLearningContract {

    interface Presenter : com.obviren.university.app.app.base.Presenter<View> {

        fun requestPage(page:String)

    }

    interface View : BaseView {

        fun onResponseLearning(result: HomeLearningResult)

    }

}

/*
 * Pairs the view and presenter roles for this screen: the presenter sends a question answer and a
 * nursery address lookup, and the view gets each result through its own callback.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

object QuestionSuccessContract {

    interface QuestionSuccessView : BaseView {
        fun onResponseSuccess(result: QuestionSuccessResult)
        fun onResponseAddressNurseries(result: AddressNurseriesResult)
    }

    interface QuestionSuccessPresenter : Presenter<QuestionSuccessView> {
        fun requestQuestionSuccess(questionId: String, answer: String)
        fun requestAddressNurseries(provinceId: String = "", cityId: String = "", areaId: String = "", keyword: String = "" )
    }
}

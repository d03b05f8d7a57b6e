/*
 * Presenter for the evaluation home screen; it stores the RequestManager it receives but defines
 * no requests of its own.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.home

import com.zd.university.library.http.RequestManager
import com.obviren.university.app.app.base.BasePresenter

class EvaluationHomePresenterImpl(var request: RequestManager) : BasePresenter<EvaluationHomeContract.EvaluationHomeView>(),
        EvaluationHomeContract.EvaluationHomePresenter{
}

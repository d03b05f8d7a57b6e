/*
 * Presenter for the evaluation screen. It keeps the request manager it is built with but adds no
 * behaviour beyond its base class.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby

import com.zd.university.library.http.RequestManager
import com.obviren.university.app.app.base.BasePresenter

class EvaluationPresenterImpl(var request: RequestManager) : BasePresenter<EvaluationContract.EvaluationView>(), EvaluationContract.EvaluationPresenter{

}

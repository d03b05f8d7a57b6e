/*
 * Presenter for the parents-evaluation screen: it keeps the RequestManager it is given and adds no
 * members beyond BasePresenter.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents

import com.zd.university.library.http.RequestManager
import com.obviren.university.app.app.base.BasePresenter

class ParentsEvaluationPresenter(var request: RequestManager) : BasePresenter<ParentsEvaluationContract.View2>(), ParentsEvaluationContract.Presenter{

}

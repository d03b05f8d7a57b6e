// contract.AnswerSuccessCallback: imported under this package by the evaluation screens and defined nowhere in the tree;
// written from its callers.
package contract

import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.bean.AnswerSuccessYeResult
import com.obviren.university.app.request.base_point.topicParams

interface AnswerSuccessCallback {
    fun onBackFinish() {}

    fun onPointEvaluation(params: topicParams)

    fun onRequestSuccessYe(count_id: String)

    fun onResponseSuccessYe(result: AnswerSuccessYeResult)
}

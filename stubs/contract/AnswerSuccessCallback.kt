// Stand-in for `contract.AnswerSuccessCallback` (its package is not in the tree): the evaluation
// result screen and its presenter. Members as they override them; the presenter has no back action.
package contract

import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.bean.AnswerSuccessYeResult
import com.obviren.university.app.request.base_point.topicParams

interface AnswerSuccessCallback {
    fun onBackFinish() {}

    fun onPointEvaluation(params: topicParams)

    fun onRequestSuccessYe(count_id: String)

    fun onResponseSuccessYe(result: AnswerSuccessYeResult)
}

/*
 * Shows the outcome of a finished evaluation and reports its scores back. onCreate builds the UI,
 * shows a loading state and asks the model for the result whose id arrives in the launching
 * intent. The model answers through onResponseSuccessYe. On code 1 that method renders the result,
 * packs its five scores into a topicParams report and sends it through the model. Any other code
 * shows the server message as a toast. The ui and model fields must be assigned before the request
 * is made, because the response uses both.
 */
package com.obviren.university.app.app.tab.evaluation.answer_success

import android.os.Bundle
import com.zd.university.library.HttpClient
import com.zd.university.library.json.JsonUtil
import com.zd.university.library.toast.ToastUtil
import com.obviren.university.app.app.tab.evaluation.answer_success.bean.AnswerSuccessYeResult
import com.obviren.university.app.app.tab.evaluation.answer_success.model.AnswerSuccessModel
import com.obviren.university.app.app.tab.evaluation.answer_success.view.AnswerSuccessView
import com.obviren.university.app.request.base_point.evaluationContent
import com.obviren.university.app.request.base_point.topicParams
import com.obviren.university.app.view.ZDActivity
import org.jetbrains.anko.setContentView

class AnswerSuccessActivity : ZDActivity(), AnswerSuccessView {

    lateinit var ui: AnswerSuccessUi<AnswerSuccessActivity>
    lateinit var model: AnswerSuccessModel

    /**
     * Id taken from the intent in onCreate. It is reused as item_id of the score report, so it
     * must be set before the response arrives.
     */
    var candId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = AnswerSuccessUi(this)
        ui.setContentView(this)

        // The activity passes itself as the view, which is how the model's response reaches
        // onResponseSuccessYe.
        model = AnswerSuccessModel(request, this)

        // Only a response with code 1 hides this loading state; the other branch leaves it shown.
        ui.showLoading()
        candId = intent.getStringExtra(extraKey())
        onRequestSuccessYe(candId)
    }

    //         测评密度
    override fun onPointEvaluation(params: topicParams) {
        model.onPointEvaluation(params)
    }

    //         战果
    override fun onRequestSuccessYe(count_id: String) {
        model.onRequestSuccessYe(count_id)
    }

    override fun onResponseSuccessYe(result: AnswerSuccessYeResult) {
        if (result.code == 1) {
            ui.hideLoading()
            ui.showSuccess(this, result)
            // Each score is stringified and the whole object is serialized to JSON to become
            // behavior_content; behavior_weight is sent empty.
            val content = evaluationContent()
            content.sport = result.data.info.motion.toString()
            content.action = result.data.info.fineMotion.toString()
            content.cognition = result.data.info.cognition.toString()
            content.language = result.data.info.language.toString()
            content.sociality = result.data.info.society.toString()
            val params = topicParams()
            params.device_id = HttpClient.deviceId()
            params.item_id = candId
            params.behavior_weight = ""
            params.behavior_content = JsonUtil.toJson(content).toString()
            onPointEvaluation(params)
        } else {
            ToastUtil.show(result.message)
        }
    }

    override fun onBackFinish() {
        onBack()
    }

    override fun onStart() {
        super.onStart()
        activityName = "AnswerSuccessActivity"
    }

}

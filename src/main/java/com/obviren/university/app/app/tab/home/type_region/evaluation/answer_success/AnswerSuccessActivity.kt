/*
 * Shows an evaluation result screen. onCreate builds the layout, creates the presenter with this
 * activity as its callback, shows loading and asks for the result by the id passed in the intent.
 * When a response reaches onResponseSuccessYe with code 1, the list is filled and an event
 * carrying the five dimension scores is sent back through the presenter. Any other code only shows
 * the server message.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success

import android.os.Bundle
import com.zd.university.library.ToastHelper
import com.zd.university.library.getDeviceId
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.bean.AnswerSuccessYeResult
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.model.AnswerSuccessPresenter
import com.obviren.university.app.request.base_point.evaluationContent
import com.obviren.university.app.request.base_point.topicParams
import contract.AnswerSuccessCallback
import app.json.toJsonString
import org.jetbrains.anko.setContentView

class AnswerSuccessActivity : ZDActivity(), AnswerSuccessCallback {

    var candId = ""
    lateinit var ui: AnswerSuccessLayout<AnswerSuccessActivity>
    lateinit var model: AnswerSuccessPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = AnswerSuccessLayout(this)
        ui.setContentView(this)
        model = AnswerSuccessPresenter(request, this)
        ui.showLoading()
        // candId must be set before the request, because onResponseSuccessYe later uses it as
        // item_id. A missing extra gives null, and toString turns that into the text "null".
        candId = intent.getStringExtra(ZDActivity.key1).toString() // 传入id
        onRequestSuccessYe(candId)
    }

    override fun onStart() {
        super.onStart()
        setActivityName("AnswerSuccessActivity")
    }

    override fun onBackFinish() {
        onBack()
    }

    override fun onPointEvaluation(params: topicParams) {
        model.onPointEvaluation(params)
    }

    override fun onRequestSuccessYe(count_id: String) {
        model.onRequestSuccessYe(count_id)
    }

    override fun onResponseSuccessYe(result: AnswerSuccessYeResult) {
        when (result.code) {
            1 -> {
                // 隐藏加载弹窗
                ui.showContent()
                ui.showResult(this, result)
                // Each score is stored as a string. If data or info is null, the evaluationContent
                // keeps its defaults and is still sent.
                val eContent = evaluationContent()
                result.data?.info?.let { info ->
                    eContent.sport = info.motion.toString()
                    eContent.action = info.fineMotion.toString()
                    eContent.cognition = info.cognition.toString()
                    eContent.language = info.language.toString()
                    eContent.sociality = info.society.toString()
                }
                val params = topicParams()
                // item_id is the same id used to load this result, so the event is tied to that
                // evaluation.
                params.device_id = com.zd.university.library.getDeviceId()
                params.item_id = candId
                params.behavior_content = eContent.toJsonString()
                params.behavior_weight = ""
                onPointEvaluation(params)
            }
            else -> {
                ToastHelper.showText(result.message)
            }
        }
    }

}

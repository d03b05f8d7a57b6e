/*
 * Sends answer-evaluation network requests through the shared RequestManager and passes the
 * fetched count info on to the injected AnswerSuccessCallback. The class implements that callback
 * itself and also holds a second instance of it. onRequestSuccessYe therefore feeds its own
 * onResponseSuccessYe, which forwards the result to the held callback. Both response handlers
 * close the loading dialog first.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.model

import app.api.AppApi
import app.api.BehaviorRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.bean.AnswerSuccessYeResult
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.topicParams
import contract.AnswerSuccessCallback

class AnswerSuccessPresenter(var request: RequestManager, var presenter: AnswerSuccessCallback) : AnswerSuccessCallback {

    /**
     * Fires a POST behavior report built from the topic parameters; the reply is parsed as
     * SMResult but is used only to close the loading dialog.
     */
    override fun onPointEvaluation(topicParams: topicParams) {
        request.send(HttpType.POST, BehaviorRequest().reportBehaviorLite(topicParams), SMResult::class.java, EmptySuccessCallback())
    }

    override fun onRequestSuccessYe(count_id: String) {
        val httpRequest = AppApi().getCountInfo(count_id)
        request.send(HttpType.GET, httpRequest, AnswerSuccessYeResult::class.java, object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    onResponseSuccessYe(response.data as AnswerSuccessYeResult)
                } else {
                    onResponseSuccessYe(AnswerSuccessYeResult())
                }
            }
        })
    }

    override fun onResponseSuccessYe(result: AnswerSuccessYeResult) {
        // 完成的数据返回来
        presenter.onResponseSuccessYe(result)
    }

    /**
     * Shared handler for fire-and-forget requests that only need the loading dialog closed.
     */
    private class EmptySuccessCallback : ResultCallback<Any> {
        override fun onResult(response: HttpResult<Any>) {
            LoadingDialogUtil.dismissLoading()
        }
    }
}

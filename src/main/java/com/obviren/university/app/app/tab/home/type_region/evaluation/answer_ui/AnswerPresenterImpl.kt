/*
 * Sends the evaluation answers and loads the question list through the injected RequestManager,
 * handing each parsed result to the view held by BasePresenter. Both requests dismiss the shared
 * loading dialog when a response arrives, whether it succeeded or not. On failure, the view gets a
 * freshly built empty result object instead of null, so the view has to treat an empty result as
 * the failure case.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_ui

import app.api.AppApi
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter

class AnswerPresenterImpl(var request: RequestManager) : BasePresenter<AnswerEvalContract.AnswerEvalView>(),
        AnswerEvalContract.AnswerEvalPresenter {

    override fun submitAnswers(can_ids: String, cannot_ids: String) {
        // The two id strings go into the POST request, and the body is parsed into
        // AnswerSuccessResult.
        request.send(HttpType.POST, AppApi().getCanUseCourses(can_ids, cannot_ids), AnswerSuccessResult::class.java,
                object : ResultCallback<AnswerSuccessResult> {
                    override fun onResult(response: HttpResult<AnswerSuccessResult>) {

                        LoadingDialogUtil.dismissLoading()
                        if (response.isSuccess()) {
                            // The safe calls skip the update when no view is attached or get()
                            // returns null, for example after the screen has gone away.
                            viewReference?.get()?.ResponseEvalSuccess(response.data)
                        } else {
                            viewReference?.get()?.ResponseEvalSuccess(AnswerSuccessResult())
                        }
                    }
                }
        )
    }

    override fun loadQuestions() {
        // This GET request is built with an empty string argument, and its body is parsed into
        // AnswerEvalResult.
        request.send(HttpType.GET, AppApi().getBannerList(""), AnswerEvalResult::class.java,
                object : ResultCallback<AnswerEvalResult> {
                    override fun onResult(response: HttpResult<AnswerEvalResult>) {

                        LoadingDialogUtil.dismissLoading()
                        if (response.isSuccess()) {
                            viewReference?.get()?.ResponseEvalList(response.data)
                        } else {
                            viewReference?.get()?.ResponseEvalList(AnswerEvalResult())
                        }
                    }
                }
        )
    }

}

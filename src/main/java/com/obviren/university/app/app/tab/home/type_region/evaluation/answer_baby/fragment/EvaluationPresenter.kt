/*
 * Requests a tag list over HTTP and passes the parsed EvaluationResult to the wrapped view. The
 * presenter implements EvaluationView itself, so its showResult only forwards to the view field.
 * loadData sends a GET through RequestManager. The callback then dismisses the loading dialog and
 * calls showResult once, with either the response data or an empty result.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.fragment

import com.zd.university.library.http.HttpType
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.zd.university.library.LoadingDialogUtil
import app.api.AppApi

class EvaluationPresenter(var request: RequestManager, var view: EvaluationView) : EvaluationView {

    override fun onBackFinish() {
        super.onBackFinish()
    }

    override fun showResult(result: EvaluationResult) {
        view.showResult(result)
    }

    override fun loadData() {
        val httpRequest = AppApi().getTagList()
        request.send(HttpType.GET, httpRequest, EvaluationResult::class.java,  object :ResultCallback<EvaluationResult>{
            override fun onResult(response: HttpResult<EvaluationResult>) {
                // The dialog is closed before the branch, so it is dismissed on both success and
                // failure.
                LoadingDialogUtil.dismissLoading()
                if(response.isSuccess){
                    showResult(response.data)
                }else{
                    // fall back to an empty result on failure
                    showResult(EvaluationResult())
                }
            }
        })
    }


}

/*
 * Fetches a question set by id with a GET request and hands the parsed ParentsQuestionResult to
 * the attached view. A failed request delivers an empty ParentsQuestionResult through the same
 * view method, so the view receives the same type in both cases. If no view is attached when the
 * response arrives, the result is dropped.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_ui

import app.api.RegionRequest
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter

class ParentsQuestionPresenter(var request: RequestManager) : BasePresenter<ParentsQuestionContract.ParentsQuestionView>(),
        ParentsQuestionContract.ParentsQuestionPresenter {

    override fun loadParentsQuestions(id: String) {
        val build = RegionRequest().getRegionDetail(id)
        request.send(HttpType.GET, build, ParentsQuestionResult::class.java, object : ResultCallback<ParentsQuestionResult> {
            override fun onResult(response: HttpResult<ParentsQuestionResult>) {
                if (response.isSuccess) {
                    view?.get()?.apply {
                        onResponseEvalutionParents(response.data)
                    }
                } else {
                    view?.get()?.apply {
                        // This is default-constructed, so the view cannot tell a failure from an
                        // empty successful result.
                        onResponseEvalutionParents(ParentsQuestionResult()) //传递空数据
                    }
                }
            }
        })
    }
}

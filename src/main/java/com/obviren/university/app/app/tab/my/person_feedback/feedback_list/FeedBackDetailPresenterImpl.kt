/*
 * Fetches the comments for one feedback entry by id and cursor with a GET request and passes the
 * parsed result to the attached detail view. A failed request still reaches the view, as an empty
 * result built from default values.
 */
package com.obviren.university.app.app.tab.my.person_feedback.feedback_list

import app.api.AppApi
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter

class FeedBackDetailPresenterImpl(var request: RequestManager) : BasePresenter<FeedBackListContract.FeedBackDetailView>(), FeedBackListContract.FeedBackDetailPresenter {
    override fun loadFeedbackDetail(id: String, cursor: String) {
        request.send(HttpType.GET, AppApi().getComments(id, cursor), FeedBackListResult::class.java, object : ResultCallback<FeedBackListResult> {
            override fun onResult(response: HttpResult<FeedBackListResult>) {
                // Called before the success check, so the loading dialog closes on both outcomes.
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    // Both steps of view?.get() are null-safe, so if either is null the result is
                    // not delivered.
                    view?.get()?.onResponseFeedbackDetail(response.data)
                } else {
                    view?.get()?.onResponseFeedbackDetail(FeedBackListResult())
                }
            }

        })
    }

}

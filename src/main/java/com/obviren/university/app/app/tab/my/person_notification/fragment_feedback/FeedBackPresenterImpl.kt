/*
 * Sends feedback message requests through the given RequestManager and reports to the view held by
 * BasePresenter. loadFeedBacks issues a GET for one page and always calls showFeedBacks, with
 * either the returned data or an empty result. markRead issues a POST and leaves the response
 * unhandled. Results go through view?.get(), so nothing is delivered when no view is held.
 */
package com.obviren.university.app.app.tab.my.person_notification.fragment_feedback

import app.api.AppApi
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.my.person_notification.JMFeedBackResult
import com.obviren.university.app.request.SMResult

class FeedBackPresenterImpl(var request: RequestManager): BasePresenter<FeedBackContract.FeedBackView>(),
    FeedBackContract.FeedBackPresenter {
    override fun markRead(messageId: String, type: String){
        request.send<SMResult>(
            HttpType.POST,
            AppApi().markMessageRead(messageId,type),
            SMResult::class.java,
            object : ResultCallback<SMResult> {
                // Success and failure are both ignored here; the fragment marks the item read
                // locally without waiting for this response.
                override fun onResult(response: HttpResult<SMResult>) {
                }

            })
    }

    override fun loadFeedBacks(type: String,page:String) {
        request.send<JMFeedBackResult>(HttpType.GET,
            AppApi().getMessages(type, page), JMFeedBackResult::class.java,
            object : ResultCallback<JMFeedBackResult> {
                override fun onResult(response: HttpResult<JMFeedBackResult>) {
                    // The dialog is dismissed before the branch, so it closes on failure as well
                    // as success.
                    LoadingDialogUtil.dismissLoading()
                    if (response.isSuccess) {
                        view?.get()?.showFeedBacks(response.data)
                    } else {
                        // On failure a default-constructed result still reaches the view, so the
                        // view can leave its loading state instead of waiting.
                        view?.get()?.showFeedBacks(JMFeedBackResult())
                    }

                }
            })
    }
}

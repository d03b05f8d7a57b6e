/*
 * Sends the letters screen's network calls through the given request manager. It hands the results
 * to the attached view, if one is still held.
 */
package com.obviren.university.app.app.tab.my.person_notification.fragment_letters

import app.api.AppApi
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.my.person_notification.JMLettersResult
import com.obviren.university.app.request.SMResult

class LettersPresenterImpl(var request: RequestManager) : BasePresenter<JMLettersContract.LettersView>(), JMLettersContract.LettersPresenter {
    class EmptyCallback : ResultCallback<SMResult> {
        // The response is ignored.
        override fun onResult(response: HttpResult<SMResult>) {
        }

    }

    /**
     * Posts a mark-read request for one message. Whatever the server answers goes to
     * EmptyCallback.
     */
    override fun sendMessage(message_id: String, type: String) {
        request.send(HttpType.POST, AppApi().markMessageRead(message_id, type),SMResult::class.java,EmptyCallback())
    }
    /**
     * Requests one page of messages of the given type. Both arguments are passed to the API as
     * strings.
     */
    override fun loadList(type: String, page: String) {
        request.send(HttpType.GET, AppApi().getMessages(type, page), JMLettersResult::class.java, object : ResultCallback<JMLettersResult> {
            override fun onResult(response: HttpResult<JMLettersResult>) {
                // The loading dialog is dismissed before the view is updated, on both success and
                // failure.
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    // If the view is no longer attached, the result is dropped.
                    viewReference?.get()?.showResult(response.data)
                } else {
                    // A failed request still reaches the view as a default result. showResult
                    // shows the empty state for it unless that result has code 1 and chat data.
                    viewReference?.get()?.showResult(
                        JMLettersResult()
                    )
                }
            }

        })
    }
}

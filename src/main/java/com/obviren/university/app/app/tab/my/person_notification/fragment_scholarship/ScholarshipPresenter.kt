/*
 * Sends the fragment's requests through the RequestManager it is constructed with. loadPage
 * fetches one page of messages with a GET and hands the outcome to the view, and markRead posts a
 * read flag for one message. Results reach the view only while view and its get() are non-null.
 */
package com.obviren.university.app.app.tab.my.person_notification.fragment_scholarship

import app.api.AppApi
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.my.person_notification.ScholarshipResult
import com.obviren.university.app.request.SMResult

internal class ScholarshipPresenter(var request: RequestManager) : BasePresenter<ScholarshipContract.View2>(), ScholarshipContract.Presenter {
    override fun markRead(messageId: String, type: String) {
        // The fragment has already marked the item read locally by the time this request is sent,
        // so nothing here updates the list.
        val call = AppApi().markMessageRead(messageId,type)
        request.send(HttpType.POST, call, SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(result: HttpResult<SMResult>) {
            }
        })

    }

    override fun loadPage(type: String, page: String) {
        val call = AppApi().getMessages(type,page)
        request.send(HttpType.GET, call, ScholarshipResult::class.java, object : ResultCallback<ScholarshipResult> {
            override fun onResult(result: HttpResult<ScholarshipResult>) {
                // Dismisses the loading dialog on every response, whether it succeeded or not.
                LoadingDialogUtil.dismissLoading()
                if (result.isSuccess) {
                    view?.get()?.showResult(result.data)
                } else {
                    // On failure the view is still called, with a newly built result, so
                    // showResult runs in both cases and decides by the result's code and data.
                    view?.get()?.showResult(ScholarshipResult())
                }
            }
        })
    }

}

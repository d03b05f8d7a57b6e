/*
 * Sends notification requests through the shared RequestManager and passes the results to the view
 * reference. loadNotifications issues a GET for one page of a message type and dismisses the
 * loading dialog. It then hands the view either the returned data or an empty JMNotResult.
 * markRead issues a POST whose response is discarded.
 */
package com.obviren.university.app.app.tab.my.person_notification.fragment_not

import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.my.person_notification.JMNotResult
import com.obviren.university.app.request.SMResult
import app.api.AppApi

class NotificationPresenter(var request: RequestManager) : BasePresenter<JMNotContract.NotificationView>(),
    JMNotContract.NotificationPresenter {
    /**
     * A new AppApi is built for each call to produce the request.
     */
    override fun markRead(messageId: String, type: String, notifyId: String) {
        request.send(
            HttpType.POST,
            AppApi().markMessageRead(messageId, type, notifyId),
            SMResult::class.java,
            EmptyResponseCallback()
        )
    }

    override fun loadNotifications(type: String, page: String) {
        request.send(
            HttpType.GET,
            AppApi().getMessages(type, page),
            JMNotResult::class.java,
            object : ResultCallback<JMNotResult> {
                // The loading dialog is dismissed before any outcome check, so it closes on both
                // success and failure.
                override fun onResult(response: HttpResult<JMNotResult>) {
                    LoadingDialogUtil.dismissLoading()
                    if (response.isSuccess()) {
                        // The double-bang throws if a successful response carries null data. If
                        // the view reference is null or cleared, nothing is shown.
                        view?.get()?.showNotifications(response.data!!)
                    } else {
                        // On failure the view still gets an empty result, so it can leave its
                        // loading state.
                        view?.get()?.showNotifications(JMNotResult())
                    }
                }

            }
        )
    }

    /**
     * Does nothing, so the outcome of markRead is never reported to the view.
     */
    class EmptyResponseCallback : ResultCallback<SMResult> {
        override fun onResult(response: HttpResult<SMResult>) {
        }
    }
}

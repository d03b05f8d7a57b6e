/*
 * Runs the notification screen's two network calls: fetching a message list by type, and marking
 * notifications read. Each request method builds its request with AppApi, sends it through the
 * RequestManager, and closes the loading dialog when a result arrives. Only a successful result is
 * forwarded, through this class's own onResponse method, to the wrapped view p. The class also
 * implements NotificationMessageView, so callers can use it through that interface.
 */
package com.obviren.university.app.app.tab.my.person_notification.notification_message

import app.api.AppApi
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.request.SMResult

/** Sends the notification requests and passes successful results on to [p]. */
class NotificationMessagePresenter(
        var request: RequestManager,
        var p: NotificationMessageView
) : NotificationMessageView {

    override fun onRequestNotificationMessage(type: String) {
        val r = AppApi().getMessageList(type)
        request.send(HttpType.GET, r, NotificationMessageResult::class.java, object : ResultCallback<NotificationMessageResult> {
            override fun onResult(response: HttpResult<NotificationMessageResult>) {
                // Runs before the success check, so a failed request still closes the dialog;
                // failures get no callback to p.
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    // data's type assumes send parsed the body into the class passed above.
                    onResponseNotificationMessage(response.data)
                }
            }
        })
    }

    override fun onRequestNotificationMessageAllRead(notify_id: String) {
        val r = AppApi().markNotifyRead(notify_id)
        request.send(HttpType.POST, r, SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    onResponseNotificationMessageAllRead(response.data)
                }
            }
        })
    }

    override fun onResponseNotificationMessage(result: NotificationMessageResult) = p.onResponseNotificationMessage(result)

    override fun onResponseNotificationMessageAllRead(result: SMResult) = p.onResponseNotificationMessageAllRead(result)
}

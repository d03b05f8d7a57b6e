/*
 * Defines the callbacks between the notification screen and its presenter. Only
 * onResponseNotificationMessage lacks a default body, so implementers must supply it; the other
 * methods do nothing unless overridden.
 */
package com.obviren.university.app.app.tab.my.person_notification.notification_message

import com.obviren.university.app.app.base.old_base.BackFinishListener
import com.obviren.university.app.request.SMResult

interface NotificationMessageView : BackFinishListener {
    fun onRequestNotificationMessage(type: String) {}

    fun onResponseNotificationMessage(result: NotificationMessageResult)

    fun onRequestNotificationMessageAllRead(notify_id: String) {}

    fun onResponseNotificationMessageAllRead(result: SMResult) {}
}

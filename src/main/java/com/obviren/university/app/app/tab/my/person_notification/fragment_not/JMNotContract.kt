package com.obviren.university.app.app.tab.my.person_notification.fragment_not

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.my.person_notification.JMNotResult

object JMNotContract{
    interface NotificationPresenter : Presenter<NotificationView> {
        fun loadNotifications(type: String,page:String)
        fun markRead(ids: String, type: String,id:String)
    }

    interface NotificationView : BaseView {
        fun showNotifications(notifications: JMNotResult)
    }
}

/*
 * Pairs the scholarship list's view and presenter: the presenter loads message pages and marks
 * messages read, and the view receives each page's result.
 */
package com.obviren.university.app.app.tab.my.person_notification.fragment_scholarship

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.tab.my.person_notification.ScholarshipResult

object ScholarshipContract {
    interface View2 : BaseView {
        fun showResult(result: ScholarshipResult)
    }

    interface Presenter : com.obviren.university.app.app.base.Presenter<View2> {
        fun loadPage(type: String,page: String)
        fun markRead(messageId: String,type: String)
    }
}

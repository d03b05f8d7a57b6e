/*
 * Pairs this screen's presenter requests with its view callbacks: readNotification ends in
 * onResponseRead and loadBadgeInfo ends in onResponsePersonBadgeInfo.
 */
package com.obviren.university.app.app.tab.my.person_notification

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalBadgeResult
import com.obviren.university.app.request.SMResult

class ScholarshipContract {

    interface ScholarshipView : BaseView {
        fun onResponseRead(result: SMResult)
        fun onResponsePersonBadgeInfo(result: PersonalBadgeResult)
    }

    interface ScholarshipPresenter : Presenter<ScholarshipView> {
        /**
         * Both arguments are strings; the implementation passes them unchanged to the mark-read
         * request.
         */
        fun readNotification(id:String,type:String)
        fun loadBadgeInfo()
    }


}

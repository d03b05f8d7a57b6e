/*
 * Sends this screen's two network requests through the injected RequestManager and hands each
 * outcome to the attached view. Each callback first dismisses the loading dialog, then passes on
 * the parsed data on success or a default-constructed result on failure. If the view is no longer
 * attached, the result is dropped.
 */
package com.obviren.university.app.app.tab.my.person_notification

import app.api.AppApi
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalBadgeResult
import com.obviren.university.app.request.SMResult

class ScholarshipPresenterImpl(var request: RequestManager) : BasePresenter<ScholarshipContract.ScholarshipView>(), ScholarshipContract.ScholarshipPresenter {
    override fun readNotification(message_id: String, type: String) {
        // POST request: message_id and type go straight into AppApi's mark-read request, and the
        // reply is parsed as SMResult.
        request.send(HttpType.POST, AppApi().markMessageRead(message_id,type), SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    viewReference?.get()?.onResponseRead(response.data)
                } else {
                    // Failure sends an empty SMResult rather than an error, so the view gets the
                    // same callback either way.
                    viewReference?.get()?.onResponseRead(SMResult())
                }
            }
        })
    }

    override fun loadBadgeInfo() {
        // GET request whose reply is parsed as PersonalBadgeResult.
        request.send(HttpType.GET, AppApi().getMyBabies(), PersonalBadgeResult::class.java, object : ResultCallback<PersonalBadgeResult> {
            override fun onResult(response: HttpResult<PersonalBadgeResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    viewReference?.get()?.onResponsePersonBadgeInfo(response.data)
                } else {
                    viewReference?.get()?.onResponsePersonBadgeInfo(PersonalBadgeResult())
                }
            }
        })
    }
}

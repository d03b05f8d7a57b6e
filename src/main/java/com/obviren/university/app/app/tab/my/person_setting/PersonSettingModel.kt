/*
 * Sends the personal-info request and hands the result to the view. It implements
 * PersonSettingView itself only to reuse the callback names.
 */
package com.obviren.university.app.app.tab.my.person_setting

import app.api.AppApi
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalInfoResult

class PersonSettingModel(var request: RequestManager, var view: PersonSettingView) : PersonSettingView {

    override fun onRequestInfo() {
        this.request.send(HttpType.GET, AppApi().getWallet(), PersonalInfoResult::class.java, object : ResultCallback<PersonalInfoResult> {
            override fun onResult(response: HttpResult<PersonalInfoResult>) {
                LoadingDialogUtil.dismissLoading()
                // On failure, a freshly built PersonalInfoResult is forwarded instead, so the view
                // always gets a callback.
                if (response.isSuccess) {
                    this@PersonSettingModel.onResponseInfo(response.data)
                } else {
                    this@PersonSettingModel.onResponseInfo(PersonalInfoResult())
                }
            }
        })
    }

    override fun onResponseInfo(result: PersonalInfoResult) {
        this.view.onResponseInfo(result)
    }
}

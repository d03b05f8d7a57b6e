/*
 * Sends this screen's two POST requests through the RequestManager passed in and routes the
 * replies. Both callbacks close the loading dialog the activity opened, whether or not the call
 * succeeded, and only a successful response goes further. Because it implements ModifyPhoneView,
 * onResponseModifyPhone can simply forward to the activity.
 */
package com.obviren.university.app.app.tab.my.person_setting.modify_phone

import app.api.AppApi
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.request.SMResult

class ModifyPhoneModel(var request: RequestManager, var view : ModifyPhoneView): ModifyPhoneView {

    override fun onRequestSMS(phone: String) {
        val httpRequest = AppApi().sendSmsCode(phone, 2)
        request.send(HttpType.POST,httpRequest, SMResult::class.java,object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                // The SMS result message is toasted only on success. data!! throws if a successful
                // response carries no data.
                if (response.isSuccess()) {
                    ToastHelper.showText(response.data!!.message)
                }
            }
        })
    }

    override fun onRequestModifPhone(phone: String, code: String) {
        // The change itself is submitted through loginByCode with the new phone and the code.
        val httpRequest = AppApi().loginByCode(phone,code)
        request.send(HttpType.POST,httpRequest, SMResult::class.java,object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    onResponseModifyPhone(response.data!!)
                }
            }
        })
    }

    override fun onResponseModifyPhone(result: SMResult) {
        view.onResponseModifyPhone(result)
    }
}

/*
 * Sends the add-baby requests through the shared RequestManager and hands each successful result
 * back to the view. The activity calls onRequestPhoto or onRequestSubmitBaby, and the callbacks
 * pass through this class's own onResponse methods, which only forward to view.
 */
package com.obviren.university.app.app.tab.my.person_baby.baby_add

import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.tab.my.person_baby.baby_add.bean.BabyParam
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.UploadPhotoBean
import com.obviren.university.app.request.SMResult
import app.api.AppApi
import java.io.File

class BabyModel(var request: RequestManager, var view: BabyAddView) : BabyAddView {

    override fun onRequestPhoto(file: File, babyID: String) {
        val httpRequest = AppApi().uploadBabyAvatar(file, babyID)
        request.upload(httpRequest, UploadPhotoBean::class.java, object : ResultCallback<UploadPhotoBean> {
            override fun onResult(result: HttpResult<UploadPhotoBean>) {
                // Dismissed before the success check, so the dialog shown by the activity also
                // closes on failure; a failed upload reaches no view method.
                LoadingDialogUtil.dismissLoading()
                if (result.isSuccess()) {
                    onResponsePhoto(result.data)
                }
            }
        })
    }

    override fun onRequestSubmitBaby(babyParam: BabyParam) {
        val httpRequest = AppApi().addBaby(babyParam)
        request.send(HttpType.POST, httpRequest, SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(result: HttpResult<SMResult>) {
                // Only a successful HTTP result is passed on, and the activity then checks its
                // code. There is no loading dialog to close on this path.
                if (result.isSuccess()) {
                    onResponseSubmitBaby(result.data)
                }
            }

        })
    }

    override fun onResponsePhoto(bean: UploadPhotoBean) {
        this.view.onResponsePhoto(bean)
    }

    override fun onResponseSubmitBaby(result: SMResult) {
        this.view.onResponseSubmitBaby(result)
    }

}

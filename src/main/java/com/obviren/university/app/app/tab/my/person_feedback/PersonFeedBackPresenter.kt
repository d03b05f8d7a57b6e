/*
 * Drives the feedback screen: it implements PersonFeedBackView itself and relays each request and
 * response to the held view. Each request method builds a call with AppApi and sends it through
 * RequestManager. In the callback it dismisses the loading dialog, then passes the data to this
 * class's matching onResponse method, which forwards it to view. This class dismisses the loading
 * dialog but never shows it.
 */
package com.obviren.university.app.app.tab.my.person_feedback

import app.api.AppApi
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.UploadPhotoBean
import com.obviren.university.app.request.SMResult
import java.io.File

/**
 * request performs the HTTP calls and runs the callbacks; view receives every response that this
 * presenter forwards.
 */
class PersonFeedBackPresenter(
    var request: RequestManager,
    var view: PersonFeedBackView
) : PersonFeedBackView {


    override fun onBackFinish() {
        super.onBackFinish()

    }

    // 我的反馈
    override fun onRequestFeedBackList() {
        val httpRequest = AppApi().getHelp()
        // GET through AppApi().getHelp(), parsed into PersonFeedBackResult.
        request.send(HttpType.GET, httpRequest,
            PersonFeedBackResult::class.java,
            object : ResultCallback<PersonFeedBackResult> {
                override fun onResult(response: HttpResult<PersonFeedBackResult>) {
                    // Dismissed before the success check, so the dialog closes whatever the
                    // outcome.
                    LoadingDialogUtil.dismissLoading()
                    //成功
                    if (response.isSuccess()) {
                        // Only successful responses are forwarded; a failed list request leaves
                        // the view with no callback at all.
                        this@PersonFeedBackPresenter.onResponseFeedBackList(response.data)
                    }
                }

            })
    }

    override fun onResponseFeedBackList(result: PersonFeedBackResult) {
        this.view.onResponseFeedBackList(result)
    }


    // 上传图片
    override fun onRequestFeedBackPhoto(file: File) {
        val httpRequest = AppApi().uploadAvatar(file)
        // Uses request.upload rather than send; a successful UploadPhotoBean reaches the view, and
        // a failure is dropped.
        request.upload(
            httpRequest,
            UploadPhotoBean::class.java,
            object : ResultCallback<UploadPhotoBean> {
                override fun onResult(response: HttpResult<UploadPhotoBean>) {
                    LoadingDialogUtil.dismissLoading()
                    //成功
                    if (response.isSuccess()) {
                        this@PersonFeedBackPresenter.onResponseFeedBackPhoto(response.data)
                    }
                }

            })
    }

    override fun onUploadPhoto(url: String, data: String) {}

    override fun onResponseFeedBackPhoto(bean: UploadPhotoBean) {
        this.view.onResponseFeedBackPhoto(bean)
    }

    // 选择图片
    override fun onFeedBackSelectPhoto(){

    }


    // 上传反馈
    override fun onFeedBackSubimit(typeIds:String,desc:String,imgUrls:String){
        // typeIds, desc and imgUrls are passed to submitFeedback unchanged as plain strings.
        val httpRequest = AppApi().submitFeedback(typeIds,desc,imgUrls)
        request.send(HttpType.POST, httpRequest,
            SMResult::class.java,
            object : ResultCallback<SMResult> {
                override fun onResult(response: HttpResult<SMResult>) {
                    LoadingDialogUtil.dismissLoading()
                    //成功
                    if (response.isSuccess()) {
                        this@PersonFeedBackPresenter.onResponseFeedBackSubimit(response.data)
                    }else{ //  此次情况为出现错误
                        // On failure the view still gets a callback, with a default SMResult()
                        // rather than the server's response, so submit always reports back.
                        this@PersonFeedBackPresenter.onResponseFeedBackSubimit(SMResult())
                    }
                }

            })
    }



    override fun onResponseFeedBackSubimit(result: SMResult) {
        this.view.onResponseFeedBackSubimit(result)
    }

}

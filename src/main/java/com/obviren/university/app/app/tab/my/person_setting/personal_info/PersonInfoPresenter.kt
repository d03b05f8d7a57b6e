/*
 * Turns profile edits and photo uploads into API requests and passes the results back to a view.
 * The presenter implements the view interface itself. Its name, sex and birthday callbacks all go
 * through one modify method, which sends a POST through the shared request manager. Successful
 * responses are forwarded to the wrapped view, and the mode value chooses between the baby and
 * user endpoints.
 */
package com.obviren.university.app.app.tab.my.person_setting.personal_info

import app.api.AppApi
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.http.HttpRequest
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResponseState
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.InfoBean
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.UploadPhotoBean
import com.obviren.university.app.request.SMResult
import java.io.File

class PersonInfoPresenter(var request: RequestManager, var p: PersonInfoView, var mode: Int) :
    PersonInfoView {



    /**
     * Rewrites the passed bean's gender in place before building the request, so the caller's
     * object ends up holding "1" or "2" instead of the label. Any other gender value is sent
     * unchanged.
     */
    fun modifyInfo(result: InfoBean) {
        var request: HttpRequest
        if (result.gender == "男") {
            result.gender = "1"
        } else if (result.gender == "女") {
            result.gender = "2"
        }
        // This local request shadows the manager property, which is why the send below has to go
        // through this.request.
        request = if (mode == 1) {
            //编辑宝宝信息
            AppApi().updateBaby(
                name = result.name, gender = result.gender,
                birthday = result.birth
            )
        } else {
            //编辑用户信息
            var bean = InfoBean()
            // Only these four fields are copied into the fresh bean sent for a user update.
            bean.id = result.id
            bean.name=result.name
            bean.birth=result.birth
            bean.gender=result.gender
            AppApi().updateUserInfo(
                bean
            )
        }

        LogUtil.logChunked("编辑宝宝信息：$result")

        this.request.send(HttpType.POST,request,SMResult::class.java,object :ResultCallback<SMResult>{
            override fun onResult(response: HttpResult<SMResult>) {
                // The loading dialog is dismissed on every response, but the toast and view
                // callback run only on success, so a failed edit shows nothing here.
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess){
                    ToastHelper.showText(response.data!!.message)
                    onModifyInfoBack(response.state, result.name)
                }
            }

        })

    }

    override fun onModifyBrity(bean: InfoBean) {
        modifyInfo(bean)
    }

    override fun onModifyInfoBack(state: ResponseState, name: String) {
        p.onModifyInfoBack(state, name)
    }

    override fun onModifyName(bean: InfoBean) {
        modifyInfo(bean)
    }

    override fun onModifySex(bean: InfoBean) {
        modifyInfo(bean)
    }


    /**
     *上传文件
     */
    override fun onRequestPhoto(file: File, babyID: String) {
        // Mode 1 picks the plain image upload and ignores babyID. Any other mode uses the baby
        // avatar upload with babyID.
        var post = if (mode ==1){
            AppApi().uploadImage(file)
        }else{
            AppApi().uploadBabyAvatar(file,babyID)
        }

        request.upload(post,UploadPhotoBean::class.java,object :ResultCallback<UploadPhotoBean>{
            override fun onResult(response: HttpResult<UploadPhotoBean>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess){
                    onResponsePhoto(response.data!!)
                }
            }

        })
    }

    override fun onResponsePhoto(bean: UploadPhotoBean) {
        p.onResponsePhoto(bean)
    }

}

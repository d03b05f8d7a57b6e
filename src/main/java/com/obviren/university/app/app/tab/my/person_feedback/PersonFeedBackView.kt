/*
 * Contract between the feedback screen and its presenter: request methods the screen calls and
 * response methods called back with results. Every method has an empty default body, so
 * implementers override only what they use. PersonFeedBackPresenter implements it too and forwards
 * responses to another implementation.
 */
package com.obviren.university.app.app.tab.my.person_feedback

import com.obviren.university.app.app.base.old_base.BackFinishListener
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.UploadPhotoBean
import com.obviren.university.app.request.SMResult
import java.io.File

interface PersonFeedBackView : BackFinishListener {
    /**
     * 我的反馈列表，请求
     */
    fun onRequestFeedBackList() {}

    /**
     * 我的反馈列表，响应
     */
    fun onResponseFeedBackList(result: PersonFeedBackResult) {}

    /**
     * 反馈选择图片
     */
    fun onFeedBackSelectPhoto() {}

    /**
     * 反馈上传图片，请求
     */
    fun onRequestFeedBackPhoto(file: File) {}

    /**
     * 反馈上传图片，响应
     */
    fun onResponseFeedBackPhoto(bean: UploadPhotoBean){}

    /**
     * 上传图片
     */
    fun onUploadPhoto(url:String,data:String){}

    /**
     * 提交反馈
     */
    fun onFeedBackSubimit(typeIds:String,desc:String,imgUrls:String){}

    /**
     * 提交反馈，响应
     */
    fun onResponseFeedBackSubimit(result:SMResult){}
}

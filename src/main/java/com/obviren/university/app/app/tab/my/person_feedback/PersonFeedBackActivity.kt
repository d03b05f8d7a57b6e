/*
 * Runs the feedback screen. It loads the list of feedback types, lets the user pick one photo
 * after a storage-permission check, uploads it, and submits the chosen types, text and image URLs.
 * Requests go through PersonFeedBackPresenter, and results come back in the onResponse methods of
 * PersonFeedBackView, which update PersonFeedBackUI or toast the server message. photoFile links
 * the picked photo's local path to the URL the upload returns. An RxUtil subscription keeps the
 * bottom player bar in step with play events.
 */
package com.obviren.university.app.app.tab.my.person_feedback

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import com.luck.picture.lib.app.PictureAppMaster
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.utils.MediaUtils
import com.tbruyelle.rxpermissions3.RxPermissions
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.utils.photo.PhotoCompressEngine
import com.zd.university.library.utils.photo.PhotoCropEngine
import com.zd.university.library.utils.photo.PhotoImageEngine
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.UploadPhotoBean
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.ZDDialogResult
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog
import org.jetbrains.anko.setContentView
import java.io.File

class PersonFeedBackActivity : ZDActivity(),PersonFeedBackView{

    override fun onBackFinish() {
        onBack()
    }

    private val requestCode = 5633

    /**
     * Set when a photo is picked, and read by onResponseFeedBackPhoto to pair the local path with
     * the uploaded URL.
     */
    var photoFile = ""// 上传照片地址

    lateinit var ui: PersonFeedBackUI<PersonFeedBackActivity>

    lateinit var rxPermissions: RxPermissions

    lateinit var model: PersonFeedBackPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ui must exist before onPlayView and the play-event subscriber call
        // setBottomPlayViewState, and model must exist before onRequestFeedBackList uses it.
        ui = PersonFeedBackUI(this, disposables)
        ui.setContentView(this)
        onPlayView()
        model = PersonFeedBackPresenter(request, this)
        ui.startLoadingAnimation()
        onRequestFeedBackList()

        onResultGalley()
    }

    override fun onFeedBackSelectPhoto() {
        rxPermissions = RxPermissions(this)
        //手机存储读写权限
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val rxPermissionRequester = RxPermissionRequester(this, rxPermissions)
        // Without the storage permission, an explanation dialog comes first. The system request is
        // made only after the user confirms, and closing the dialog leaves the gallery unopened.
        if(rxPermissionRequester.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            val dialog = RxPermissionDialog(this, ZDDialogResult("示例应用权限申请",
                "当前功能需要外部存储的读写权限，将从您的照片库中选择一张照片",
                "授权","取消"))
            dialog.show()
            //设置监听
            dialog.callback = object : ZDDialogCallback {
                override fun onConfirm() {
                    dialog.dismiss()
                    rxPermissionRequester.rxPermissionsCallBack = (object : RxPermissionRequester.PermissionCallback {
                        override fun onPermissionResult(result: Int) {
                            // Only a result of 1 opens the gallery; any other value ends the flow
                            // silently.
                            if (result == 1) {
                                openGallery2()
                            }
                        }
                    })
                    rxPermissionRequester.requestPermissions(permissions)
                }
                override fun onClose() {
                    dialog.dismiss()
                }

            }
        }else{
            openGallery2()
        }
    }

    /**
     * Opens the gallery for images only, in single-selection mode with direct return, so one tap
     * hands back a one-item list to fillMediaSizes.
     */
    private fun openGallery2() {
        //动态自定义相册主题
        val selectorStyle = PictureSelectorStyle()
        // 相册启动
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(selectorStyle)
            .setImageEngine(PhotoImageEngine.createEngine())
            .setCropEngine(PhotoCropEngine())
            .setCompressEngine(PhotoCompressEngine())
            .isCameraForegroundService(false) // 是否开启前台相机服务
            .isDisplayCamera(true)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isDirectReturnSingle(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    fillMediaSizes(result)
                }

                override fun onCancel() {
                    LogUtil.instance.logChunked("PictureSelector Cancel")
                }
            })
    }

    //填充图片尺寸
    private fun fillMediaSizes(result: ArrayList<LocalMedia>) {
        for (media in result) {
            // Width and height are filled in only when either one is 0, reading the image or video
            // file itself. Other media types keep their zero sizes.
            if (media.width == 0 || media.height == 0) {
                if (PictureMimeType.isHasImage(media.mimeType)) {
                    val size = MediaUtils.getImageSize(media.path)
                    media.width = size.width
                    media.height = size.height
                } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                    val size = MediaUtils.getVideoSize(
                        PictureAppMaster.getInstance().appContext,
                        media.path
                    )
                    media.width = size.width
                    media.height = size.height
                }
            }
        }
        // Switches to the UI thread before starting the upload, and only the first picked item is
        // used. An empty list does nothing.
        this.runOnUiThread {
            if (result.isNotEmpty()) {
                LogUtil.instance.logChunked("测试图片file:" + result[0])
                //上传图片
                onRequestFeedBackPhoto(File(result[0].availablePath))
                // Keeps the same path that was sent for upload so the response can show it next to
                // its URL.
                photoFile = result[0].availablePath
            }
        }
    }

    fun onResultGalley(){
    }
    /**
     * 上传图片照片
     */
    override fun onRequestFeedBackPhoto(file: File) {
        LoadingDialogUtil.showLoading(this)
        model.onRequestFeedBackPhoto(file)
    }

    override fun onResponseFeedBackPhoto(bean: UploadPhotoBean) {
        // The photo is added to the UI only when code is 1 and data is present, but the server
        // message is toasted in every case.
        if(bean.code ==1 && bean.data != null){
            ui.onUploadPhoto(photoFile, bean.data!!.img_Url)
        }
        ToastHelper.showText(bean.message)
    }

    override fun onUploadPhoto(path: String, imgUrl: String) {
        super.onUploadPhoto(path, imgUrl)
    }

    override fun onFeedBackSubimit(type_ids: String, desc: String, img_urls: String) {
        LoadingDialogUtil.showLoading(this)
        model.onFeedBackSubimit(type_ids,desc,img_urls)
    }
    init {
            // Subscribes while the activity is being constructed. When the activity_play id string
            // arrives and playParams.isPlay is 2, the bottom play bar state is set to (8, 0).
            RxUtil.subscribe(String::class.java, disposables) {
                when(it){
                R.id.activity_play.toString() ->{
                    if(PlayNotification.playParams.isPlay == 2){
                        ui.setBottomPlayViewState(8, 0, this)
                    }
                }
            }
        }
    }
    fun onPlayView(){
        // Posts the play event first, then picks the bar state from the current title: a non-empty
        // title gives (8, 0), and an empty one gives (8, 8).
        RxUtil.post(R.id.activity_play.toString())
        if(PlayNotification.playParams.title.length > 0){
            ui.setBottomPlayViewState(8, 0, this)
        }else{
            ui.setBottomPlayViewState(8, 8, this)
        }
    }

    /**
     * 反馈类型列表
     */
    override fun onRequestFeedBackList() {
        model.onRequestFeedBackList()
    }

    override fun onResponseFeedBackList(result: PersonFeedBackResult) {
        // Only code 1 fills the list and leaves the loading state started in onCreate. Any other
        // code just toasts the message.
        if(result.code == 1){
            ui.showFeedBackList(this,result)
            ui.showContent()
        }else{
            ToastHelper.showText(result.message)
        }
    }

    override fun onResponseFeedBackSubimit(result: SMResult) {
        // A successful submit shows the thank-you toast and leaves the screen, while a failure
        // keeps the form so the user can retry.
        if(result.code == 1){
            ToastHelper.showCustomIcon(this,"提交成功，感谢反馈",R.mipmap.icon_toast_yes)
            onBack()
        }else{
            ToastHelper.showText(result.message)
        }
    }

    override fun onStart() {
        super.onStart()
        // Reset on every start, so activityName names this screen whenever it is in the
        // foreground.
        activityName = "PersonFeedBackActivity"
    }




}

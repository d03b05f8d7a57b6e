/*
 * Shows and edits a profile in one of two modes chosen by the integer extra under ZDActivity.key2:
 * 1 for the user's own info and 2 for a baby's, with the InfoBean under key3 as the record being
 * edited. onCreate builds the PersonalInfoComponent UI, fills it from the bean through
 * onPersonInfoDate and creates PersonInfoPresenter with this activity as its view. Each edit
 * follows the same path: a picker or the name screen first changes the shared bean in place, then
 * a method shows the loading dialog and hands the bean to the presenter. Photo edits instead pick
 * a file from the gallery and upload it with a baby ID that depends on the mode. The view
 * callbacks onModifyInfoBack and onResponsePhoto redraw from the bean or from the uploaded avatar.
 * Because zt and bean are read by nearly every handler, they must be set in onCreate before any UI
 * event runs.
 */
package com.obviren.university.app.app.tab.my.person_setting.personal_info

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import android.view.View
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
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.http.ResponseState
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.utils.photo.PhotoCompressEngine
import com.zd.university.library.utils.photo.PhotoCropEngine
import com.zd.university.library.utils.photo.PhotoImageEngine
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_baby.adapter.BabyAgeFormatter
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.InfoBean
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.UploadPhotoBean
import com.obviren.university.app.app.tab.my.person_setting.personal_info.modify_name.ModifyNameActivity
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.formatDate
import com.obviren.university.app.util.toBirthString
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.ZDDialogResult
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import java.io.File
import java.util.Calendar
import java.util.Date
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColorResource

/**
 * Implements PersonInfoView, so the presenter created in onCreate is given this activity and can
 * call the overrides below.
 */
class PersonalInfoActivity : ZDActivity(), PersonInfoView {
    /**
     * Created in onCreate; the init subscriber below reads it, so it must be assigned before a
     * matching play event is delivered.
     */
    lateinit var ui: PersonalInfoComponent<PersonalInfoActivity>
    /**
     * Sex choices in picker order: index 0 is 男 and index 1 is 女. The list is filled once in
     * onCreate, and the picker stores the chosen text itself, not a code, into bean.gender.
     */
    var itemlist: MutableList<String> = mutableListOf()
    lateinit var model: PersonInfoPresenter
    /**
     * The record being edited; the pickers, the name result and the upload all read or modify this
     * same object before it is sent.
     */
    var bean: InfoBean? = null
    /**
     * Mode taken from the intent: 1 is the user's own info, 2 is a baby's, and -1 means the extra
     * was missing; it selects titles, the image field, storage writes and the upload ID.
     */
    var zt: Int = -1
    private val limit = 7
    lateinit var rxPermissions: RxPermissions

    /**
     * Runs at construction, before onCreate. It reacts to the string event that onPlayView posts;
     * when that event arrives while PlayNotification.playParams.isPlay is 2, it updates the bottom
     * play bar.
     */
    init {
        // 播放状态变化时显示小广播
        RxUtil.subscribe(String::class.java, disposables) { data ->
            if (data == R.id.activity_play.toString() && PlayNotification.playParams.isPlay == 2) {
                ui.setBottomPlayViewState(8, 0, this@PersonalInfoActivity)
            }
        }
    }

    var TAG = "######"
    override fun onBackFinsh() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = PersonalInfoComponent(this, this.disposables)
        ui.setContentView(this)
        onPlayView()
        ui.showContent()
        // A missing extra yields -1, which falls into the else branch below and calls onBack.
        zt = intent.getIntExtra(ZDActivity.key2, -1)!!
        bean = intent.getParcelableExtra(ZDActivity.key3)
        LogUtil.logChunked("PersonalInfoActivity：${bean}")
        // The presenter receives the mode as well, together with this activity as its view.
        model = PersonInfoPresenter(request, this, zt)
        // Without a bean nothing can be shown or edited, so the screen only shows a toast and
        // backs out.
        if (bean != null) {
            when (zt) {
                // Personal mode sets the placeholder first, so an empty headThumb, which
                // onPersonInfoDate skips, still leaves an image.
                1 -> {
                    ui.photoImg.setImageResource(R.mipmap.icon_default_photo_place)
                    onPersonInfoDate(bean!!)
                    ui.titleText.text = "个人信息"
                    ui.dtNameTv.text = "昵称"
                }
                2 -> {
                    bean = intent.getParcelableExtra<InfoBean>(ZDActivity.key3)
                    onPersonInfoDate(bean!!)
                    ui.titleText.text = "编辑宝宝信息"
                    ui.dtNameTv.text = "小名"
                    // Baby mode loads a non-empty avatar URL. Otherwise it picks a placeholder by
                    // gender: "2" gives the girl icon, and any other value, including "女" or an
                    // empty string, gives the boy icon.
                    if (bean!!.avatar!!.isNotEmpty()) {
                        ui.photoImg.setImageURI(
                            bean?.avatar,
                            true,
                            false,
                            R.mipmap.icon_default_photo_place
                        )
                    } else {
                        if (bean?.gender == "2") {
                            ui.photoImg.setImageResource(R.mipmap.icon_my_baby_file_girl)
                        } else {
                            ui.photoImg.setImageResource(R.mipmap.icon_my_baby_file_boy)
                        }
                    }

                }
                else -> {
                    onBack()
                }
            }
            // Order matters, because the sex picker maps its selected index straight into this
            // list.
            itemlist.add("男")
            itemlist.add("女")
            onResultGalley()

        } else {
            ToastHelper.showText("个人信息获取异常，返回后重试")
            onBack()
        }

    }

    /**
     * 选择照片
     */
    override fun onSelectPhoto() {
        rxPermissions = RxPermissions(this)
        val per = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val helper = RxPermissionRequester(this, rxPermissions)

        // Any non-zero result from checkPermission is treated as not granted, so the explanation
        // dialog is shown before the system request; zero goes straight to the gallery.
        if (helper.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            val dialog = RxPermissionDialog(
                this, ZDDialogResult(
                    "星河学堂权限申请",
                    "当前功能需要外部存储的读写权限，将从相册选择照片",
                    "授权",
                    "取消"
                )
            )
            dialog.show()
            dialog.callback = (object : ZDDialogCallback {
                override fun onConfirm() {
                    dialog.dismiss()
                    // Guards against the permission callback firing more than once, so the gallery
                    // opens at most once per confirm; only flag 1 opens it.
                    var isResult = false
                    helper.rxPermissionsCallBack = (object : RxPermissionRequester.PermissionCallback {
                        override fun onPermissionResult(flag: Int) {
                            if (flag == 1) {
                                if (!isResult) {
                                    isResult = true
                                    onSelectGallay()
                                }
                            }
                        }
                    })
                    // The callback is attached before the request is made, so a result that comes
                    // back at once is still handled.
                    helper.requestPermissions(per)
                }

                override fun onClose() {
                    dialog.dismiss()
                }
            })

        } else {
            onSelectGallay()
        }

    }

    override fun onRequestPhoto(file: File, babyID: String) {
        LoadingDialogUtil.showLoading(this@PersonalInfoActivity)
        model.onRequestPhoto(file, babyID)
    }

    /**
     * Opens a single-image gallery that offers a camera entry and uses custom loading, crop and
     * compress engines; direct return hands back one pick without a separate confirm step.
     */
    fun onSelectGallay(){
        val selectorStyle = PictureSelectorStyle()
        PictureSelector.create(getContext())
            .openGallery(SelectMimeType.ofImage()) // 选择图片类型
            .setSelectorUIStyle(selectorStyle)
            .setImageEngine(PhotoImageEngine.createEngine()) // 自定义图片加载引擎
            .setCropEngine(PhotoCropEngine()) // 裁剪引擎
            .setCompressEngine(PhotoCompressEngine()) // 压缩引擎
            .isCameraForegroundService(false)
            .isDisplayCamera(true)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isDirectReturnSingle(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Some entries report zero width or height. Those are filled by reading the
                    // file, as an image or video size according to the MIME type, before the
                    // values are logged.
                    result.forEach { media ->
                        if (media.width == 0 || media.height == 0) {
                            if (PictureMimeType.isHasImage(media.mimeType)) {
                                val imageExtraInfo = MediaUtils.getImageSize(media.path)
                                media.width = imageExtraInfo.width
                                media.height = imageExtraInfo.height
                            } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                                val videoExtraInfo = MediaUtils.getVideoSize(
                                    PictureAppMaster.getInstance().appContext, media.path
                                )
                                media.width = videoExtraInfo.width
                                media.height = videoExtraInfo.height
                            }
                        }
                        LogUtil.logChunked("文件名: " + media!!.fileName)
                        LogUtil.logChunked("是否压缩:" + media!!.isCompressed())
                        LogUtil.logChunked("压缩:" + media!!.compressPath)
                        LogUtil.logChunked("原图:" + media!!.path)
                        LogUtil.logChunked("绝对路径:" + media!!.realPath)
                        LogUtil.logChunked("是否裁剪:" + media!!.isCut())
                        LogUtil.logChunked("裁剪:" + media!!.cutPath)
                        LogUtil.logChunked("是否开启原图:" + media!!.isOriginal())
                        LogUtil.logChunked("原图路径:" + media!!.originalPath)
                        LogUtil.logChunked("沙盒路径:" + media!!.sandboxPath)
                        LogUtil.logChunked("原始宽高: " + media!!.width + "x" + media!!.height)
                        LogUtil.logChunked("裁剪宽高: " + media!!.cropImageWidth + "x" + media!!.cropImageHeight)
                        LogUtil.logChunked("文件大小: " + media.size)
                    }
                    // The callback thread is not assumed to be the UI thread, so the upload, which
                    // shows a loading dialog, is posted to it.
                    runOnUiThread{requestPhotoUpload(result,this@PersonalInfoActivity)}
                }

                override fun onCancel() {
                    LogUtil.logChunked("PictureSelector Cancel")
                }
            })
    }

    fun onResultGalley() {
    }


    /**
     * A null data or an empty avatar leaves the current image as it is. Only personal mode also
     * saves the new URL under StorageKeys.headThumb; baby mode just redraws the image.
     */
    override fun onResponsePhoto(bean: UploadPhotoBean) {
        if (zt == 1) {
            if (bean.data != null) {
                if (bean.data!!.avatar.isNotEmpty()) {
                    createDialogBuilder(this).putString2(StorageKeys.headThumb, bean.data!!.avatar)
                    ui.photoImg.setImageURI(
                        bean.data!!.avatar,
                        true,
                        false,
                        R.mipmap.icon_default_photo_place
                    )
                }
            }
        } else {
            if (bean.data != null) {
                if (bean.data!!.avatar.isNotEmpty()) {
                    ui.photoImg.setImageURI(
                        bean.data!!.avatar,
                        true,
                        false,
                        R.mipmap.icon_default_photo_place
                    )
                }
            }
        }
    }

    /**
     * 展示个人信息
     */
    @SuppressLint("SetTextI18n")
    fun onPersonInfoDate(bean: InfoBean) {
        // An empty name keeps the layout's default text and colour; a non-empty one switches to
        // the gray filled-in colour.
        if (bean.name!!.isNotEmpty()) {
            ui.nameTv.textColorResource = R.color.color_gray_8d
            ui.nameTv.text = bean.name
        }
        // Accepts both server codes and picker text: "1" or "男" shows 男, "2" or "女" shows 女, "0"
        // shows the prompt, and any other value is shown as is. An empty gender skips this whole
        // block.
        if (bean.gender!!.isNotEmpty()) {
            if (bean.gender == "1" || bean.gender == "男") {
                ui.sexTv.text = "男"
            } else if (bean.gender == "2" || bean.gender == "女") {
                ui.sexTv.text = "女"
            } else if ("0" == bean.gender || bean.gender!!.isEmpty()) {
                ui.sexTv.text = "请选择"
            } else {
                ui.sexTv.text = bean.gender
            }
            ui.sexTv.textColorResource = R.color.color_gray_8d
        }
        // Example: "1600000000" becomes "1600000000000" after the appended zeros, which is the
        // stored number times 1000, before BabyAgeFormatter formats it. "0" or an empty string
        // shows the prompt and keeps the default colour.
        if(bean.birth=="0" || bean.birth.isEmpty()){
            ui.brityTv.text = "请选择生日"
        }else{
            var birthday: String = bean.birth!! + "000"
            ui.brityTv.text = BabyAgeFormatter.formatBirth(birthday)
            ui.brityTv.textColorResource = R.color.color_gray_8d
        }

        // Personal records keep their image in headThumb and baby records in avatar; an empty
        // value leaves whatever onCreate set.
        if (zt == 1) {
            if (bean.headThumb!!.isNotEmpty()) {
                ui.photoImg.setImageURI(
                    bean.headThumb,
                    true,
                    false,
                    R.mipmap.icon_default_photo_place
                )
            }
        } else {
            if (bean.avatar!!.isNotEmpty()) {
                ui.photoImg.setImageURI(
                    bean.avatar,
                    true,
                    false,
                    R.mipmap.icon_default_photo_place
                )
            }
        }
    }

    /**
     * 修改信息的回调
     */
    override fun onModifyInfoBack(state: ResponseState, name: String) {
        // Runs on the UI thread because it touches views. The name passed in is saved under
        // StorageKeys.name in every mode.
        runOnUiThread {
            val dialog = createDialogBuilder(this)
            dialog.putString2(StorageKeys.name, name)
            // Personal mode redraws only the name, taken from the bean that was already changed
            // before the request.
            if (zt == 1) {
                ui.nameTv.text = bean?.name
            } else {
                if (bean != null) {
                    // For the default baby record, the cached answers, their time and
                    // AppConfig.answerEvalList are cleared before the whole record is redrawn.
                    if (bean?.is_default == 1) {
                        createDialogBuilder(this@PersonalInfoActivity).remove2(StorageKeys.babyAnswer)
                        createDialogBuilder(this@PersonalInfoActivity).remove2(StorageKeys.babyAnswerTime)
                        AppConfig.answerEvalList = mutableListOf()
                    }

                }
                onPersonInfoDate(bean!!)
            }
        }
    }

    /**
     * 性别修改
     */
    override fun onModifySexBt() {
        // On confirm, the chosen text (index 1 gives 女) is written to both the bean and the label
        // before the request is sent. Tapping outside the picker does not dismiss it.
        val picker = OptionsPickerBuilder(this@PersonalInfoActivity) { options1, options2, options3, v ->
            var content = itemlist[options1]
            bean?.gender = content.toString()
            ui.sexTv.text = content.toString()
            onModifySex(bean!!)
        }
            .setSubmitText("确定")
            .setCancelText("取消")
            .setTitleText("选择性别")
            .setContentTextSize(20)
            .setSubmitColor(Color.BLUE)
            .setCancelColor(Color.BLUE)
            .setTitleColor(Color.BLACK)
            .setOutSideCancelable(false)
            .build<String>()
        picker.setPicker(itemlist)
        picker.show()
    }

    /**
     * 生日修改
     */
    override fun onModifyBrityBt() {
        // The picker opens on the current date, and the type flags show only the year, month and
        // day columns.
        val selectedDate = Calendar.getInstance()
        val pvTime = TimePickerBuilder(this@PersonalInfoActivity) { date, v ->
            onBirthdaySelected(this@PersonalInfoActivity, date, v)
        }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")
            .setSubmitText("确定")
            .setTitleText("选择生日")
            .setContentTextSize(20)
            .setTitleSize(20)
            .setOutSideCancelable(true)
            .isCyclic(false)
            .setTitleColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setSubmitColor(Color.BLUE)
            .setCancelColor(Color.BLUE)
            .isCenterLabel(false)
            .isDialog(false)
            .setTimeSelectChangeListener { }
            .setItemVisibleCount(5)
            .setLineSpacingMultiplier(2.6f)
            .isAlphaGradient(true)
            .isCenterLabel(false)
            .build()

        pvTime.setDate(selectedDate)
        pvTime.show()
    }
    /**
     * The label uses formatDate and the bean uses toBirthString, so the displayed value and the
     * value sent come from separate helpers. The updated bean is then sent through onModifyBrity.
     */
    private fun onBirthdaySelected(activity: PersonalInfoActivity, date: Date, v: View?) {

        var days =  formatDate(date)
        activity!!.ui.brityTv.text = days
        activity.bean?.birth = toBirthString(date)
        onModifyBrity(activity.bean!!)
        LogUtil.logChunked("______"+toBirthString(date))
    }
    /**
     * 小广播的显示与隐藏
     */
    fun onPlayView() {
        // Posting the play event also reaches the init subscriber, which may update the bar when
        // isPlay is 2. After that, a non-empty title decides between the two states set here.
        RxUtil.post(R.id.activity_play.toString())
        if (PlayNotification.playParams.title.isNotEmpty()) {
            ui.setBottomPlayViewState(8, 0, this@PersonalInfoActivity)
        } else {
            ui.setBottomPlayViewState(8, 8, this@PersonalInfoActivity)
        }
    }

    /**
     * 姓名修改
     */
    override fun onModifyName() {
        // Only modes 1 and 2 open the name editor, using request code 1 and passing the current
        // name under key1.
        if (zt == 1 || zt == 2) {
            startActivityForResult<ModifyNameActivity>(1, ZDActivity.key1 to bean?.name)
        }
    }

    /**
     * Shows the loading dialog, then hands the bean, already holding the new name, to the
     * presenter.
     */
    override fun onModifyName(bean: InfoBean) {
        LoadingDialogUtil.showLoading(this@PersonalInfoActivity)
        model.onModifyName(bean)
    }

    /**
     * 性别
     */
    override fun onModifySex(bean: InfoBean) {
        // Same pattern as the name: the gender was already written into the bean by the picker.
        LoadingDialogUtil.showLoading(this@PersonalInfoActivity)
        model.onModifySex(bean)
    }

    /**
     * 生日
     */
    override fun onModifyBrity(bean: InfoBean) {
        // Same pattern again, with birth already set by onBirthdaySelected.
        LoadingDialogUtil.showLoading(this@PersonalInfoActivity)
        model.onModifyBrity(bean)
    }

    /**
     * Matches on result code 2, not on the request code. A non-empty "name" extra is copied into
     * the bean and sent through onModifyName.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 2) {
            data?.let {
                var str = it.getStringExtra("name").toString()
                if (str.isNotEmpty()) {
                    bean?.name = str
                    onModifyName(bean!!)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Sets the base class's activityName each time the screen starts.
        activityName = "PersonalInfoActivity"
    }


    /**
     * An empty selection does nothing. Only the first item is uploaded, using its available path;
     * personal mode passes an empty baby ID, while baby mode passes bean.id, so the bean must be
     * set.
     */
    private fun requestPhotoUpload(result: ArrayList<LocalMedia>,activity: PersonalInfoActivity) {
        if (result.isNotEmpty()) {    // 图片选择结果回调
            if (activity!!.zt == 1) {
                activity!!.onRequestPhoto(File(result[0].getAvailablePath()), "")


            } else {
                activity!!.onRequestPhoto(File(result[0].getAvailablePath()), activity!!.bean!!.id)
            }
        }
    }
}

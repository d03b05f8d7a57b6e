/*
 * Lets the user create a baby profile. The gender comes from the launching intent, a birthday is
 * picked in a date wheel, and a gallery photo is uploaded as soon as it is chosen. Submitting then
 * sends the name, birthday, gender and the returned photo URL. The activity implements BabyAddView
 * and forwards each request to BabyModel, which calls back onResponsePhoto and
 * onResponseSubmitBaby with server results. The fields brity, sex and url are filled by those
 * earlier steps and read only in onSubmitBaby. onCreate builds ui first because onPlayView and
 * onInitDate write to its views.
 */
package com.obviren.university.app.app.tab.my.person_baby.baby_add

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.CallSuper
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
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.utils.photo.PhotoCompressEngine
import com.zd.university.library.utils.photo.PhotoCropEngine
import com.zd.university.library.utils.photo.PhotoImageEngine
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.main.MainActivity
import com.obviren.university.app.app.tab.my.person_baby.baby_add.bean.BabyParam
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.UploadPhotoBean
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.formatDisplayDate
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.util.toBirthParam
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.ZDDialogResult
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.textColorResource
import java.io.File
import java.util.Calendar
import com.bigkoo.pickerview.builder.TimePickerBuilder

class BabyAddActivity : ZDActivity(), BabyAddView {

    /**
     * Built in onCreate and used by the init-block subscriber and by every callback that updates
     * views.
     */
    lateinit var ui: BabyAddUi<BabyAddActivity>

    /**
     * Receives the shared request manager and this activity as its view, so its responses come
     * back to onResponsePhoto and onResponseSubmitBaby here.
     */
    lateinit var model: BabyModel
    /**
     * Read from the key2 extra. When true, a successful submit also posts an event and opens
     * MainActivity before closing.
     */
    var isMain: Boolean = false
    /**
     * Birthday in the form produced by toBirthParam. It stays empty until a date is confirmed, and
     * onSubmitBaby refuses to submit while it is empty.
     */
    var brity = ""
    /**
     * Set to "1" or "2" by onInitDate from the key1 extra and sent as the gender.
     */
    var sex = ""
    var name = ""
    /**
     * Avatar URL from the last successful upload, sent as head_thumb; it stays empty if no upload
     * succeeded.
     */
    var url = ""
    private val requestCode: Int = 5633;

    /**
     * Registered at construction, before onCreate. For each String event equal to the
     * activity_play id string, the bottom play view state is refreshed, but only while
     * playParams.isPlay is 2.
     */
    init {
        RxUtil.observe(String::class.java, disposables) {
            when (it) {
                R.id.activity_play.toString() -> if (PlayNotification.playParams.isPlay == 2) {
                    ui.setBottomPlayViewState(8, 0, this)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = BabyAddUi(this, disposables)
        ui.setContentView(this)

        // Defaults to false when the extra is absent.
        isMain = intent.getBooleanExtra(ZDActivity.key2, false)

        onPlayView()
        ui.showContent()
        model = BabyModel(request, this)
        // May call onBack when the gender extra is missing or unknown.
        onInitDate()
        onResultGalley()
    }

    fun onResultGalley() {
    }

    /**
     * Fills width and height only for items that report 0 in either one. The size is read as an
     * image or a video according to the MIME type, and other types keep their zeros. The upload is
     * then run on the main thread whatever thread calls this, because onRequestPhoto shows a
     * loading dialog.
     */
    private fun fillMediaSizes(list: ArrayList<LocalMedia>) {
        for (media in list) {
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
        }
        runOnUiThread {
            uploadFirstMedia(list,this)
        }
    }

    /**
     * Only the first item is uploaded, from its available path; an empty list does nothing. The baby
     * id is empty because the baby does not exist yet.
     */
    private fun uploadFirstMedia(result: ArrayList<LocalMedia>, activity: BabyAddActivity) {
        if (result.isNotEmpty()){
            LogUtil.logChunked("测试图片file:${result[0].sandboxPath}")
            // availablePath supplies the uploaded file, while sandboxPath is only logged.
            activity.onRequestPhoto(File(result[0].availablePath), "")
        }
    }

    /**
     * Maps the key1 extra to gender and default avatar: 1 gives sex "1" with the boy icon, and 2
     * gives "2" with the girl icon. A missing extra (-1) or any other value closes the screen
     * through onBack and leaves sex empty.
     */
    fun onInitDate() {
        when (intent.getIntExtra(ZDActivity.key1, -1)) {
            1 -> {
                sex = "1"
                ui.babyPhotoImg.setImageResource(R.mipmap.icon_my_baby_file_boy)
            }
            2 -> {
                sex = "2"
                ui.babyPhotoImg.setImageResource(R.mipmap.icon_my_baby_file_girl)
            }
            else -> onBack()
        }
    }

    /**
     * Posts the activity_play event, which the init-block subscriber also receives. It then sets
     * the bottom play view with 0 as the second argument when a play title exists, and 8
     * otherwise.
     */
    fun onPlayView() {
        RxUtil.post(R.id.activity_play.toString())
        if (PlayNotification.playParams.title.isNotEmpty()) {
            ui.setBottomPlayViewState(8, 0, this)
        } else {
            ui.setBottomPlayViewState(8, 8, this)
        }
    }

    override fun onRequestPhoto(file: File, babyID: String) {
        // BabyModel dismisses this dialog when the upload callback arrives, whether or not the
        // upload succeeded.
        LoadingDialogUtil.showLoading(this)
        model.onRequestPhoto(file, babyID)
    }

    override fun onRequestSubmitBaby(babyParam: BabyParam) {
        model.onRequestSubmitBaby(babyParam)
    }

    /**
     * Only null data shows the server message. Non-null data with an empty avatar does nothing at
     * all. On success the URL is kept for submit, shown with a default placeholder, announced by
     * an event and stored under BABY_HEAD_THUMB.
     */
    override fun onResponsePhoto(bean: UploadPhotoBean) {
        if (bean.data != null) {
            if (bean.data!!.avatar.isNotEmpty()) {
                url = bean.data!!.avatar
                ui.babyPhotoImg.setImageURI(bean.data!!.avatar, true, false, R.mipmap.icon_default_photo_place)
                RxUtil.post("2131363041")
                this.createDialogBuilder().putString(StorageKeys.BABY_HEAD_THUMB, bean.data!!.avatar)
            }
        } else {
            ToastHelper.showText(bean.message)
        }
    }

    /**
     * Only code 1 counts as success, and the server message is toasted in both branches. With
     * isMain, the event post and the MainActivity launch happen before onBack, so the main screen
     * opens as this one closes.
     */
    override fun onResponseSubmitBaby(result: SMResult) {
        if (result.code == 1) {
            ToastHelper.showText(result.message)
            if (isMain) {
                RxUtil.post("2131362047")
                ActivityLauncher.startActivity(this, MainActivity::class.java, arrayOf())
            }
            onBack()
        } else {
            ToastHelper.showText(result.message)
        }
    }

    // Birthday picker; the chosen date is shown on the button and kept in brity
    override fun onBabyBrity() {
        val pvTime = TimePickerBuilder(this) { date, _ ->
            run {
                val birthStr = formatDisplayDate(date)
                ui.birtyBt.textColorResource = R.color.color_black
                ui.birtyBt.text = birthStr
                // The button shows the display format while brity holds the request format, so the
                // two strings can differ for the same date.
                brity = toBirthParam(date)
            }
        }.setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消").setSubmitText("确定").setTitleText("选择生日")
            .setContentTextSize(20).setTitleSize(20).setOutSideCancelable(true)
            .isCyclic(false).setTitleColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setSubmitColor(Color.BLUE)
            .setCancelColor(Color.BLUE)
            .isCenterLabel(false)
            .isDialog(false)
            .setTimeSelectChangeListener { }.setItemVisibleCount(5).setLineSpacingMultiplier(2.6f).isAlphaGradient(true)
            .isCenterLabel(false).build()
        // The wheel starts at the current date, so confirming without scrolling sets today as the
        // birthday.
        var calendar: Calendar = Calendar.getInstance()
        pvTime.setDate(calendar)
        pvTime.show()
    }

    @CallSuper
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, so the keyboard is hidden at most once per gesture. The
        // event is still passed to super afterwards, so the tapped view handles it normally.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v: View? = currentFocus
            if (isShouldHideKeyBord(v, ev)) {
                // v is non-null here because isShouldHideKeyBord returns false for null.
                hideKeyboard(v!!.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Determine whether the key pad needs to be hidden by  本次点击EditText 的坐标是不是EditText的区域内
     *
     * 计算点击的位置是否在EditText的宽高内，说白了就是获取点击的位置是否在EditText的区域，
     * 如果不在，则说明在点击的非EditText区域，点击的是其它区域，则隐藏软键盘，
     * 否则，不隐藏软键盘
     *
     * @param v     A view
     * @param event A event
     * @return `true` need to hide，otherwise ，do not need to hide
     */
    fun isShouldHideKeyBord(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // The strict comparisons make the border count as outside. For example, with left 100,
            // top 200, width 300 and height 50, the box is x in (100, 400) and y in (200, 250). A
            // touch at (150, 220) keeps the keyboard, and a touch at (50, 220) hides it.
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    /**
     * Get InputMethodManager and hide key pad
     *
     * 获取InputMethodManager，隐藏软键盘
     *
     * @param token token
     */
    private fun hideKeyboard(token: IBinder?) {
        if (token != null) {
            val im: InputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("BabyAddActivity")
    }

    override fun onBackFinish() {
        onBack()
    }

    override fun onSelectPhoto() {
        // A checkPermission result of 0 for write storage opens the gallery at once. Otherwise an
        // explanation dialog comes first, and only its confirm button requests the permission.
        val rxPermissions = RxPermissions(this)
        val permission = RxPermissionRequester(this, rxPermissions)
        val storage: String = Manifest.permission.WRITE_EXTERNAL_STORAGE
        val permissions = arrayOf(
            storage
        )
        if (permission.checkPermission(storage) == 0) {
            onSelectGallay()
            return
        }
        val dialog = RxPermissionDialog(
            this, ZDDialogResult(
                "示例应用权限申请",
                "当前功能需要外部存储的读写权限，将从相册选择照片", "授权", "取消"
            )
        )
        dialog.show()
        dialog.callback = (object : ZDDialogCallback {
            override fun onConfirm() {
                dialog.dismiss()
                // Ensures at most one gallery opens per confirm, even if the callback reports 1
                // more than once.
                var granted = false
                permission.rxPermissionsCallBack = (object : RxPermissionRequester.PermissionCallback {
                    override fun onPermissionResult(permissionResultCode: Int) {
                        // Any code other than 1 leaves the gallery closed and shows no message.
                        if (permissionResultCode == 1 && !granted) {
                            granted = true
                            onSelectGallay()
                        }
                    }
                })
                permission.requestPermissions(permissions)
            }

            override fun onClose() {
                dialog.dismiss()
            }
        })
    }

    fun onSelectGallay() {
        // Opens an image-only, single-selection picker with a camera entry and with crop and
        // compress engines. isDirectReturnSingle returns as soon as one picture is chosen. The
        // result goes through fillMediaSizes to the upload, and a cancel only logs.
        val mSelectorStyle = PictureSelectorStyle()
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(mSelectorStyle)
            .setImageEngine(PhotoImageEngine.createEngine())
            .setCropEngine(PhotoCropEngine())
            .setCompressEngine(PhotoCompressEngine())
            .isCameraForegroundService(false)
            .isDisplayCamera(true)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isDirectReturnSingle(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    fillMediaSizes(result)
                }

                override fun onCancel() {
                    LogUtil.logChunked("PictureSelector Cancel")
                }
            })
    }

    override fun onSubmitBaby() {
        // Name is checked before birthday, and only the first missing one is toasted. Gender and
        // photo URL are not checked, so the URL may be sent empty.
        name = ui.nameEt.text.toString()
        if (name.isEmpty()) {
            ToastHelper.showText("小名不可以不填呐")
            return
        }
        if (brity.isEmpty()) {
            ToastHelper.showText("生日必选哟")
            return
        }
        var param = BabyParam()
        param.name = name
        param.birth = brity
        param.gender = sex
        param.head_thumb = url
        onRequestSubmitBaby(param)
    }

}

/*
 * Drives the settings screen: builds SettingComponent in onCreate, binds each switch and row to a
 * stored preference or a confirmation dialog, and handles the presenter's replies. The
 * personalisation switch reads two flags set from outside it: isOnPause, raised by onPause, and
 * isLogin, raised by an RxUtil event. Together these flags keep the programmatic switch updates in
 * onResume from being handled as user taps. Logout runs as a chain. The dialog leads to
 * requestExitLogin; then onResponseExitLogin clears stored user data and posts refresh events;
 * then requestHomeIndex runs; finally onResponseHomeIndex caches the home data and leaves the
 * screen.
 */
package com.obviren.university.app.app.tab.my.setting

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.play.service.PlayAudioService
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2Result
import com.obviren.university.app.app.tab.my.setting.SettingContract.SettingPresenter
import com.obviren.university.app.app.tab.my.setting.SettingContract.SettingView
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.CacheManager
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.im.ImService
import com.obviren.university.app.view.dialog.exit.ExitDialog
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback
import org.jetbrains.anko.setContentView

class SettingActivity : BaseJMActivity<SettingView, SettingPresenter>(), SettingView {
    /**
     * Runs when the recommendation status update replies; it only re-posts an RxUtil event and
     * does not look at the result.
     */
    override fun onResponseRecommend(result: SMResult) {
        RxUtil.post("2131363044")
    }

    /**
     * Holds the system notification state read in onResume; the notification switch compares
     * against it to tell a user tap from the onResume sync.
     */
    var isNotifi: Boolean = false
    /**
     * While true, a personalisation switch change made with no stored token clears this flag
     * instead of opening the login flow.
     */
    var isOnPause: Boolean = false

    /**
     * Built at construction from the activity's request manager, before onCreate runs.
     */
    override var mPresenter: SettingPresenter = SettingPresenterImpl(request)
    /**
     * Assigned in onCreate, before onInitView binds any listener.
     */
    lateinit var ui: SettingComponent<SettingActivity>

    /**
     * Set by the login event. The next onResume then forces recommendation on and sends "1".
     */
    var isLogin: Boolean = false

    /**
     * Subscribes at construction, tied to disposables. A play event shows the bottom play view
     * only when PlayNotification reports isPlay as 2. The event logged as a login success clears
     * isOnPause and raises isLogin.
     */
    init {
        RxUtil.receive(String::class.java, disposables) {
            if (it == R.id.activity_play.toString() && PlayNotification.playParams.isPlay == 2) {
                ui.setBottomPlayViewState(View.GONE, View.VISIBLE, this@SettingActivity)
            }
            if (it == "2131363667") {
                LogUtil.logChunked("示例应用：设置-登陆成功通知刷新个性化推荐状态")
                isOnPause = false
                isLogin = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = SettingComponent(disposables)
        ui.setContentView(this)
        onPlayView()
        ui.showContent()
        // The logout button is visible only when a non-empty token is stored.
        if (createDialogBuilder().getString2(StorageKeys.token).isNotEmpty()) {
            ui.buttonExit.visibility = View.VISIBLE
        } else {
            ui.buttonExit.visibility = View.GONE
        }
        onInitView()
    }

    /**
     * Reads activeNetworkInfo and shows one of three toasts: no network, Wi-Fi, or another network
     * type.
     */
    fun isWifi() {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo == null) {
            ToastHelper.showText("没有联网")
        } else {
            if (networkInfo.type==ConnectivityManager.TYPE_WIFI)
                ToastHelper.showText("连接的网络是wifi");
            else
                ToastHelper.showText("不是wifi");
        }
    }

    // 清除缓存
    fun onCloseCache() {
        // Clearing runs in onCancel, while onConfirm only closes the dialog; after clearing, the
        // size label is set to 0.00M without measuring again.
        val dialog = ExitDialog(this, "确认要清除缓存吗？")
        dialog.show()
        dialog.callback = object : ExitDialogCallback {
            override fun onConfirm() {
                dialog.dismiss()
            }

            override fun onCancel() {
                dialog.dismiss()
                CacheManager.clearCache()
                CacheManager.resetStats()
                ui.cacheTv.text = "0.00M"
                ToastHelper.showCustomIcon(this@SettingActivity, "已清除缓存", R.mipmap.icon_toast_yes)
            }
        }
    }

    // 退出登陆
    fun onExitLogin() {
        // As with cache clearing, the logout request is sent from onCancel, behind a loading
        // dialog.
        val dialog = ExitDialog(this)
        dialog.show()
        dialog.callback = object : ExitDialogCallback {
            override fun onConfirm() {
                dialog.dismiss()
            }

            override fun onCancel() {
                dialog.dismiss()
                LoadingDialogUtil.showLoading(this@SettingActivity)
                mPresenter.requestExitLogin()
            }
        }
    }

    fun onInitView() {
        ui.backImg.setOnClickListener {
            onBack()
        }
        /*WIFI下不下载课程设置*/
        val isWifiDown = createDialogBuilder().getBoolean2(StorageKeys.wifiDownPrompt)
        ui.wifiDownSw.setChecked(isWifiDown)
        ui.wifiDownSw.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                ui.wifiDownSw.setChecked(true)
                createDialogBuilder().putBoolean2(StorageKeys.wifiDownPrompt, true)
            } else {
                ui.wifiDownSw.setChecked(false)
                createDialogBuilder().putBoolean2(StorageKeys.wifiDownPrompt, false)
            }
        }
        /*未WIFI下是否提示*/
        val isWifiNew = createDialogBuilder().getBoolean2(StorageKeys.wifiNewPrompt)
        ui.wifiNewSw.setChecked(isWifiNew)
        ui.wifiNewSw.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                ui.wifiNewSw.setChecked(true)
                createDialogBuilder().putBoolean2(StorageKeys.wifiNewPrompt, true)
            } else {
                ui.wifiNewSw.setChecked(false)
                createDialogBuilder().putBoolean2(StorageKeys.wifiNewPrompt, false)
            }
        }
        // 个性化推荐
        val personaliseRecommend = createDialogBuilder().getBoolean2(StorageKeys.personaliseRecommend)
        LogUtil.logChunked("当前个性化状态：$personaliseRecommend")
        ui.personaliseSw.setChecked(personaliseRecommend)
        // When logged in, switching on stores true and reports "1" at once, while switching off
        // waits for the confirmation dialog. When there is no token, the change opens the login
        // flow, unless isOnPause is set, in which case the flag is only cleared.
        ui.personaliseSw.setOnCheckedChangeListener { buttonView, isChecked ->
            val token = createDialogBuilder().getString2(StorageKeys.token)
            // 是否登陆了
            if (token.isNotEmpty()) {
                if (isChecked) {
                    ui.personaliseSw.setChecked(true)
                    createDialogBuilder().putBoolean2(StorageKeys.personaliseRecommend, true)
                    mPresenter.updatePersonaliseRecommend("1")
                } else {
                    onPersonaliseRecommend()
                }
            } else {
                if (!isOnPause) {
                    onGetAutoLoginConfigActivity()
                } else {
                    isOnPause = false
                }
            }
        }

        // 消息通知
        ui.notificationSw.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isNotifi != isChecked) {
                val intent1 = Intent()
                intent1.action = SETTINGS_ACTION
                intent1.data = Uri.fromParts("package", applicationContext.packageName, null)
                startActivity(intent1)
            }
        }

        // The size text is read once per onInitView; clearing the cache overwrites it directly.
        val cacheSize = CacheManager.cacheSize()
        ui.cacheTv.text = cacheSize
        // 退出登陆
        ui.buttonExit.setOnClickListener {
            onExitLogin()
        }
        // 清除缓存
        ui.cacheLayout.setOnClickListener {
            onCloseCache()
        }
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume, so a change made on the system page opened by the
        // notification switch shows up on return.
        val isNotificationEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled()
        isNotifi = isNotificationEnabled
        ui.notificationSw.isChecked = isNotifi
        // After a login event, the switch, the store and the server are all set to on. Otherwise
        // the switch is reloaded from storage, which can fire its listener; isOnPause, raised by
        // onPause, keeps that reload from opening login when no token is stored.
        if (isLogin) {
            isLogin = false
            ui.personaliseSw.isChecked = true
            createDialogBuilder().putBoolean2(StorageKeys.personaliseRecommend, true)
            mPresenter.updatePersonaliseRecommend("1")
        } else {
            val personaliseRecommend = createDialogBuilder().getBoolean2(StorageKeys.personaliseRecommend)
            ui.personaliseSw.isChecked = personaliseRecommend
        }
    }

    override fun onStart() {
        super.onStart()
        this.setActivityName("SettingActivity")
    }

    /**
     * Opens the app's system details page when paired with a package URI built from
     * applicationContext.packageName.
     */
    val SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS"

    // 个性化推荐
    fun onPersonaliseRecommend() {
        // onConfirm re-checks the switch, which goes back through its listener, so a logged-in
        // user gets true stored and "1" reported. onCancel turns the switch off, stores false,
        // reports "0" and clears isOnPause.
        val dialog = ExitDialog(this, "关闭后将不再展示为你推荐、学了又学，确认关闭吗？")
        dialog.show()
        dialog.callback = object : ExitDialogCallback {
            override fun onConfirm() {
                dialog.dismiss()
                ui.personaliseSw.isChecked = true
            }

            override fun onCancel() {
                dialog.dismiss()
                ui.personaliseSw.isChecked = false
                createDialogBuilder().putBoolean2(StorageKeys.personaliseRecommend, false)
                mPresenter.updatePersonaliseRecommend("0")
                isOnPause = false
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Read by the personalisation listener to skip the login flow for switch changes made
        // during onResume.
        isOnPause = true
    }

    // 检查是否有播放的内容
    fun onPlayView() {
        // This screen's own init receiver also gets this play event. The bottom bar is then shown
        // if a play title is stored and hidden if it is empty.
        RxUtil.post(R.id.activity_play.toString())
        if (PlayNotification.playParams.title.isNotEmpty()) {
            ui.setBottomPlayViewState(View.GONE, View.VISIBLE, this)
        } else {
            ui.setBottomPlayViewState(View.GONE, View.GONE, this)
        }
    }

    override fun onResponseExitLogin(result: SMResult) {
        // Only code 1 clears the session, but the message toast below shows for every result.
        if (result.code == 1) {
            createDialogBuilder().remove2(StorageKeys.token)
            // The token is removed and then written back as an empty string, so the isNotEmpty
            // checks in this screen read false.
            createDialogBuilder().putString2(StorageKeys.token, "")
            createDialogBuilder().remove2(StorageKeys.headThumb)
            createDialogBuilder().remove2(StorageKeys.dataVersion)
            createDialogBuilder().remove2(StorageKeys.dataVersionUser)
            createDialogBuilder().remove2(StorageKeys.babyHeadThumb)
            createDialogBuilder().remove2(StorageKeys.name)
            createDialogBuilder().remove2(StorageKeys.babyAnswer)
            createDialogBuilder().remove2(StorageKeys.babyAnswerTime)
            AppConfig.answerEvalList = arrayListOf()
            createDialogBuilder().remove2(StorageKeys.isVip)
            createDialogBuilder().remove2(StorageKeys.vipTime)
            createDialogBuilder().remove2(StorageKeys.myVipDays)
            // The new-user flag is reset to 0 rather than removed.
            createDialogBuilder().putInt2(StorageKeys.homeIsNewHand, 0)
            createDialogBuilder().remove2(StorageKeys.extensionLevel)
            createDialogBuilder().remove2(StorageKeys.extensionCode)
            createDialogBuilder().remove2(StorageKeys.personaliseRecommend)
            AppConfig.currentPosition = 0
            AppConfig.isEvaluated = false
            // Unbinds the push account; both callbacks only log.
            PushServiceFactory.getCloudPushService().unbindAccount(object : CommonCallback {
                override fun onSuccess(s: String) {
                    LogUtil.logChunked("unbind account success\n")
                }

                override fun onFailed(errorCode: String, errorMsg: String) {
                    LogUtil.logChunked("bind account failed.errorCode: $errorCode, errorMsg:$errorMsg\n")
                }
            })
            ImService.logout2()
            // The reply to this request arrives in onResponseHomeIndex, which caches it and leaves
            // this screen.
            mPresenter.requestHomeIndex("1")
            RxUtil.post("2131362213")
            RxUtil.post(R.id.home_fragment_my_refresh_name.toString())
            RxUtil.post("2131363044")
            stopService(Intent(this, PlayAudioService::class.java))
            // Any exception from clearing the download database is swallowed, so the toast below
            // still shows.
            try {
                DownloadDbUtil.getInstance().clear()
            } catch (e: java.lang.Exception) {
            }
        }
        ToastHelper.showText(result.message)
    }

    override fun onResponseHomeIndex(result: HomeV2Result) {
        // Code 1 caches the new home data under homeData and goes back; any other code keeps the
        // user here with an error toast.
        if (result.code == 1) {
            LogUtil.logChunked("退出后重新请求一次首页数据")
            createDialogBuilder().putObject(StorageKeys.homeData, result)
            onBack()
        } else {
            ToastHelper.showText("数据异常请关闭app重试")
        }
    }
}

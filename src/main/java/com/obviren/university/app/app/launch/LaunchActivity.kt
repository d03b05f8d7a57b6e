/*
 * Runs the launch screen. onCreate asks the presenter for the launch picture, and
 * onresponseLaunchPIC shows the returned guide image or a bundled banner, then requests the
 * privacy policy. onResponsePrivacyPolicy either shows the consent dialog or, when the stored
 * agreed version matches, starts the analytics and push setup at once. Consent sets isAgree and
 * starts a timer whose events, received through RxUtil, count rxTime down on the skip label. The
 * app moves on to the guide pages or the main screen only after consent, when the countdown
 * reaches 1 or the skip area is tapped, and not while the activity is paused.
 */
package com.obviren.university.app.app.launch

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.baidu.mobstat.StatService
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.UMShareAPI
import com.zd.university.library.LogUtil
import com.zd.university.library.TimerUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.App
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.guide.GuidePagesActivity
import com.obviren.university.app.app.main.MainActivity
import com.obviren.university.app.app.tab.home.home_fragment.dialog.PrivacyAuthDialog
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.dialog.exit.ExitDialog
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback
import org.jetbrains.anko.setContentView
import kotlin.system.exitProcess

class LaunchActivity : BaseJMActivity<LaunchContract.View2, LaunchContract.Presenter>(), LaunchContract.View2 {
    /**
     * Built with the base class's request. mPresenter reads and writes this field, so replacing
     * mPresenter changes the presenter used for both requests.
     */
    private var presenter: LaunchContract.Presenter = LaunchPresenter(request)

    override var mPresenter: LaunchContract.Presenter
        get() = presenter
        set(value) {
            presenter = value
        }
    lateinit var ui: LaunchUi<LaunchActivity>

    /**
     * Set in onPause and cleared in onResume; onJumpPage does nothing while it is true.
     */
    var isPaus = false
    /**
     * Countdown shown on the skip label. Starting at 6, five timer events bring it to 1, where it
     * stops decreasing.
     */
    var rxTime = 6
    /**
     * Becomes true only when the privacy terms are accepted now or were accepted earlier. The skip
     * tap, the banner tap and the end of the countdown all check it before navigating.
     */
    var isAgree = false
    var array: Array<String>? = null

    /**
     * Reads the UMENG_CHANNEL entry from the manifest metadata. Returns null when there is no
     * metadata or the lookup throws, and the text "null" when metadata exists without that key,
     * because toString on a null value gives that text.
     */
    fun getChannelName(): String? {
        var channelName: String? = null
        try {
            val packageManager = packageManager
            if (packageManager != null) {
                val applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                if (applicationInfo.metaData != null) {
                    channelName = applicationInfo.metaData.get("UMENG_CHANNEL").toString()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return channelName
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every result on to UMShareAPI so that share or login flows it started can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = LaunchUi(this)
        ui.setContentView(this)
        ImmersionBar.with(this).transparentStatusBar().fitsSystemWindows(false).hideBar(BarHide.FLAG_HIDE_BAR).statusBarDarkFont(false)
                .navigationBarColor(R.color.color_gray_f3).fullScreen(true).init()

        createDialogBuilder(this).remove2(StorageKeys.getPlayAudioSpeed()) //清除播放速度设置

        saveIntentData()

        // The reply arrives in onresponseLaunchPIC, which then starts the privacy check; nothing
        // navigates until that check sets isAgree.
        mPresenter.requestLaunchPic("2")

        // Taps before consent are ignored.
        ui.jumpTimeLayout.setOnClickListener {
            if (isAgree) {
                onJumpPage()
            }
        }

        // Worked example: with rxTime at 6 the first event shows 跳过 5, and the fifth shows 跳过 1
        // and, if isAgree is set, removes the timer and navigates.
        RxUtil.subscribe(String::class.java, disposables) { o ->
            // 倒计时事件
            if (o == R.id.launch_time_rx.toString()) {
                if (rxTime != 1) {
                    rxTime--
                }
                ui.adTv.setText("跳过 " + rxTime)
                // If the activity is paused at this point, the timer is still removed and
                // onJumpPage returns without navigating, so only the skip tap is left.
                if (rxTime == 1 && isAgree) {
                    TimerUtil.removeTimer(R.id.launch_time_rx.toString())
                    onJumpPage()
                }
            }
            // 获取自动登录配置
            if (o == "2131362393") {
                onGetAutoLoginConfigActivity()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown timer registered under the launch_time_rx key.
        TimerUtil.removeTimer(R.id.launch_time_rx.toString())
    }

    private fun saveIntentData() {
        // A launch without a data URI leaves the stored draft text unchanged.
        val uri = intent.data
        if (uri != null) {
            AppConfig.setDraftText(uri.toString())
        }
    }

    /**
     * Stores the banner link through the same setDraftText call used for launch URIs and goes
     * straight to MainActivity, skipping the first-launch check in onJumpPage.
     */
    private fun onBannerClicked(webUrl: String, view: View) {
        if (isAgree) {
            AppConfig.setDraftText(webUrl)
            ActivityLauncher.startActivity(this, MainActivity::class.java, emptyArray())
            onBack()
        }
    }

    /**
     * 页面地址广告滚动条结束页面跳转
     */
    override fun onJumpPage() {
        if (!isPaus) {
            val onFirst = createDialogBuilder(this).getBoolean2(StorageKeys.getFirstApp())
            LogUtil.logChunked("示例启动页:onJump")
            // When the first-launch flag is unset, both Wi-Fi prompt flags are turned on before
            // the guide pages open. This method does not set the first-launch flag itself.
            if (!onFirst) {
                //是否第一次启动应用程序
                createDialogBuilder(this).putBoolean2(StorageKeys.getWifiDownPrompt(), true)
                createDialogBuilder(this).putBoolean2(StorageKeys.getWifiNewPrompt(), true)
                ActivityLauncher.startActivity(this, GuidePagesActivity::class.java, emptyArray())
                onBack()
            } else {
                ActivityLauncher.startActivity(this, MainActivity::class.java, emptyArray())
                onBack()
            }


        }
    }

    override fun onPause() {
        super.onPause()
        isPaus = true
    }

    override fun onResume() {
        super.onResume()
        isPaus = false
    }

    override fun onStart() {
        super.onStart()
        setActivityName("LaunchActivity")
    }

    override fun onresponseLaunchPIC(result: LaunchPICResult) {
        // The remote image is shown only for a code of 1 with non-null data and a guide entry
        // whose imgUrl is non-empty. Every other branch falls back to the bundled banner, and all
        // branches make the skip area visible.
        if (result.code == 1) {
            if (result.data != null) {
                // The whole result is cached under the home data key before its list is checked,
                // so it is stored even when no guide image is used.
                createDialogBuilder(this).putObject(StorageKeys.getHomeData(), result)
                if (result.data!!.list != null) {
                    if (result?.data?.list?.guide != null) {
                        val en = result.data?.list?.guide
                        if (en?.imgUrl!!.isNotEmpty()) {
                            val url = en.imgUrl
                            val webUrl = en.url
                            ui.adImg.setImageURINoPlace(url)
                            ui.jumpTimeLayout.visibility = android.view.View.VISIBLE

                            val uri = Uri.parse(webUrl)

                            // The click handler acts only once isAgree is true.
                            ui.adImg.setOnClickListener {
                                onBannerClicked(webUrl, it)
                            }

                        } else {
                            ui.adImg.setImageResource(R.mipmap.icon_layer_banner)
                            ui.jumpTimeLayout.visibility = android.view.View.VISIBLE
                        }
                    } else {
                        ui.adImg.setImageResource(R.mipmap.icon_layer_banner)
                        ui.jumpTimeLayout.visibility = android.view.View.VISIBLE
                    }
                } else {
                    ui.adImg.setImageResource(R.mipmap.icon_layer_banner)
                    ui.jumpTimeLayout.visibility = android.view.View.VISIBLE
                }
            } else {
                ui.adImg.setImageResource(R.mipmap.icon_layer_banner)
                ui.jumpTimeLayout.visibility = android.view.View.VISIBLE
            }
        } else {
            ui.adImg.setImageResource(R.mipmap.icon_layer_banner)
            ui.jumpTimeLayout.visibility = android.view.View.VISIBLE
        }
        // Runs after every branch, whatever the response code or content.
        mPresenter.requestPrivacyPolicy()//隐私协议
    }

    override fun onResponsePrivacyPolicy(result: LaunchProvcyResult) {
        // A failed or empty reply only shows a toast. isAgree stays false and no timer starts, so
        // neither the countdown nor the skip tap navigates.
        if (result.code == 1 && result.data != null) {
            val authedVer = createDialogBuilder(this).getString2(StorageKeys.getAuthAgree())
            // A stored version that differs from the server's, including none stored yet, shows
            // the dialog; a match means consent was already given for this version.
            if (authedVer != result.data!!.version) {
                val privacyDialog = PrivacyAuthDialog(this)
                privacyDialog.show()
                privacyDialog.callback = object : ExitDialogCallback {
                    // This cancel callback records acceptance: it starts the countdown, stores the
                    // accepted version and the authorisation flags, then starts the analytics,
                    // push channel and streaming setup.
                    override fun onCancel() {
                        TimerUtil.startTimer(1500, R.id.launch_time_rx.toString())
                        isAgree = true
                        createDialogBuilder(this@LaunchActivity).putBoolean2(StorageKeys.getPersonaliseRecommend(), true)
                        createDialogBuilder(this@LaunchActivity).putString2(StorageKeys.getAuthAgree(), result.data!!.version)
                        createDialogBuilder(this@LaunchActivity).putBoolean2(StorageKeys.getAuthApp(), true)
                        StatService.setAuthorizedState(application, true)
                        StatService.start(application)
                        UMConfigure.init(applicationContext, UMConfigure.DEVICE_TYPE_PHONE, "")
                        UMConfigure.setLogEnabled(false)

                        App.getInstance().initCloudChannel(applicationContext)
                        App.getInstance().initPLStreaming()
                        privacyDialog.dismiss()
                    }

                    // This confirm callback declines and ends the process.
                    override fun onConfirm() {
                        isAgree = false
                        privacyDialog.dismiss()
                        exitProcess(0)
                    }

                }

            } else {
                // Consent for this version was already given: the same SDK setup runs as on
                // acceptance, without rewriting the stored flags or calling setLogEnabled.
                StatService.setAuthorizedState(application, true)
                StatService.start(application)

                UMConfigure.init(applicationContext, UMConfigure.DEVICE_TYPE_PHONE, "")

                App.getInstance().initCloudChannel(applicationContext)
                isAgree = true
                TimerUtil.startTimer(1500, R.id.launch_time_rx.toString())
                App.getInstance().initPLStreaming()
            }
        } else {
            ToastHelper.showText("网络环境异常，请关闭后重试")
        }
    }

    /**
     * Shows an exit dialog that points to a download page. Confirming ends the process; cancelling
     * opens the page through a VIEW intent and then kills this process.
     */
    fun sha1ErrorDialog() {
        val dialog = ExitDialog(this, "请前往官方渠道下载正版示例：http://www.download.example （安装前请先卸载当前版本）")
        dialog.show()
        dialog.setCallback(object : ExitDialogCallback {
            override fun onConfirm() {
                dialog.dismiss()
                exitProcess(0)
            }

            override fun onCancel() {
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                val url = Uri.parse("http://www.download.example")
                intent.data = url
                startActivity(intent)
                android.os.Process.killProcess(android.os.Process.myPid())
            }

        })

    }
}

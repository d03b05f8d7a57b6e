/*
 * Offers the ways into the app from one screen: phone login, registration, guest entry, and
 * third-party sign-in through the UMShare SDK for WeChat, QQ and Sina Weibo. For a third-party
 * sign-in, a button handler checks that the client app is installed and asks UMShare for platform
 * info, reporting to authListener. On success, authListener writes the platform type, id and token
 * into AnswerEvalStore.loginCache and passes them to the model's auth check. onResponseAuthCheck
 * then stores the returned profile in prefs, binds the push account, and requests person info.
 * onResponsePersonInfo stores membership data, posts refresh events, opens MainActivity and closes
 * this screen. The loading dialog opened in authListener.onStart is the shared state, and it must
 * be dismissed on every branch that ends the flow.
 */
package com.obviren.university.app.app.login.select

import android.content.Intent
import android.os.Bundle
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.baidu.mobstat.StatService
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zd.university.library.AppLogger
import com.zd.university.library.DialogHelper
import com.zd.university.library.HttpClient
import com.zd.university.library.ToastUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.AppConfig
import com.obviren.university.app.R
import com.obviren.university.app.app.MainActivity
import com.obviren.university.app.app.login.LoginActivity
import com.obviren.university.app.app.login.bean.LoginResult
import com.obviren.university.app.app.login.registered.RegisteredActivity
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalInfoResult
import com.obviren.university.app.util.AnswerEvalStore
import com.obviren.university.app.view.ZDActivity
import me.jessyan.autosize.internal.CustomAdapt
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

/**
 * Implements LoginSelectCallback so the ui and the model, which both receive this activity, can
 * call back into it. CustomAdapt lets the page override AutoSize's global scaling.
 */
class LoginSelectActivity : ZDActivity(), LoginSelectCallback, CustomAdapt {
    /**
     * Returning false makes AutoSize scale this page by screen height instead of width.
     */
    override fun isBaseOnWidth(): Boolean {
        return false
    }

    /**
     * Design size, in dp, that AutoSize maps onto the screen height for this page.
     */
    override fun getSizeInDp(): Float {
        return 667f
    }

    lateinit var ui: LoginSelectUi<LoginSelectActivity>
    lateinit var model: LoginSelectModel
    /**
     * Entry type read from the launching intent, 0 when absent. It is only forwarded to
     * LoginActivity under startKey.
     */
    var isStart = 0

    override fun onRequestAuthCheck(uid: String, type: String, access_token: String) {
        model.onRequestAuthCheck(uid, type, access_token)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ui is built before setContentView and before initView. The model gets this activity
        // as its callback, and isStart is read before initView runs.
        ui = LoginSelectUi(this)
        ui.setContentView(this)
        model = LoginSelectModel(getRequest(), this)
        isStart = intent.getIntExtra(entryTypeKey(), 0)
        ui.initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding the result to UMShareAPI is what lets the authorization returned by the
        // WeChat, QQ or Sina client reach authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onWxLayout() {
        // Platform info is requested only when the client is installed; otherwise only a toast is
        // shown.
        if (UMShareAPI.get(this).isInstall(this@LoginSelectActivity, SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(this@LoginSelectActivity).getPlatformInfo(this@LoginSelectActivity, SHARE_MEDIA.WEIXIN, authListener)
        } else {
            ToastUtil.show("请先安装微信客户端")
        }

    }

    override fun onQQLayout() {
        if (UMShareAPI.get(this).isInstall(this@LoginSelectActivity, SHARE_MEDIA.QQ)) {
            UMShareAPI.get(this@LoginSelectActivity).getPlatformInfo(this@LoginSelectActivity, SHARE_MEDIA.QQ, authListener)
        } else {
            ToastUtil.show("请先安装QQ客户端")
        }
    }

    override fun onSinaLayout() {
        if (UMShareAPI.get(this).isInstall(this@LoginSelectActivity, SHARE_MEDIA.SINA)) {
            UMShareAPI.get(this@LoginSelectActivity).getPlatformInfo(this@LoginSelectActivity, SHARE_MEDIA.SINA, authListener)
        } else {
            ToastUtil.show("请先安装新浪微博客户端")
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("LoginSelectActivity")
    }

    override fun onResume() {
        super.onResume()
        AppLogger.log("阿青登录选择页面：onResume")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any loading dialog still open from the guest path or an unfinished sign-in when
        // the page goes away.
        DialogHelper.dismissLoading()
    }

    override fun onBackFinish() {
        onBack()
    }

    //手机号登录
    override fun onPhoneLogin() {
        // Login type 1, with isStart passed through unchanged.
        startActivity<LoginActivity>(
                loginTypeKey() to 1,
                startKey() to isStart
        )
    }

    // 用户注册.
    override fun onRegistered() {
        // 百度统计.
        StatService.onEvent(this, "register_bt",  "注册", 1)
        // Opens registration with entry type 1.
        startActivity<RegisteredActivity>(
                entryTypeKey() to 1
        )
    }

    override fun onVisitorExperience() {
        // The dialog shown here is closed by onDestroy once onBack finishes this page.
        DialogHelper.showLoading(this)
        startActivity<MainActivity>()
        onBack()
    }

    override fun onRequestPersonInfo() {
        model.onRequestPersonInfo()
    }

    override fun onResponseAuthCheck(result: LoginResult) {
        // Code 1 continues the sign-in. Code 2 opens LoginActivity with login type 2. Any other
        // code shows the server message.
        when {
            result.code == 1 ->
                if (result.data != null) {
                    // Each field is written only when non-empty, so an empty value never
                    // overwrites what prefs already hold.
                    if (result.data!!.mobile.isNotEmpty()) {
                        HttpClient.prefs(this).put(AppConfig.mobile, result.data!!.mobile)
                        // The push callback only logs, so a failed bind does not stop the login.
                        PushServiceFactory.getCloudPushService().bindAccount(result.data!!.mobile, BindAccountCallback(result))
                    }
                    if (result.data!!.name.isNotEmpty()) {
                        HttpClient.prefs(this).put(AppConfig.userName, result.data!!.name)
                    }
                    if (result.data!!.avatar.isNotEmpty()) {
                        HttpClient.prefs(this).put(AppConfig.avatar, result.data!!.avatar)
                    }
                    // The loading dialog stays open only on this path, until onResponsePersonInfo
                    // closes it. Without a token the dialog is closed and the page stays put
                    // without a message.
                    if (result.data!!.accessToken.isNotEmpty()) {
                        HttpClient.prefs(this).put(AppConfig.accessToken, result.data!!.accessToken)
                        // Posts the baby-photo id as a string event key for listeners.
                        RxUtil.post(R.id.home_course_baby_photo.toString())
                        onRequestPersonInfo()
                    } else {
                        DialogHelper.dismissLoading()
                    }
                } else {
                    DialogHelper.dismissLoading()
                    ToastUtil.show(result.message)
                }
            result.code == 2 -> {
                DialogHelper.dismissLoading()
                startActivity<LoginActivity>(
                        loginTypeKey() to 2
                )
            }
            else -> {
                DialogHelper.dismissLoading()
                ToastUtil.show(result.message)
            }
        }
    }

    /**
     * A nested class, so it holds only the result and no reference to the activity. It is created
     * only inside the data-not-null branch, so data is set when its methods run.
     */
    class BindAccountCallback constructor(private val result: LoginResult) : CommonCallback {
        override fun onFailed(errorCode: String, errorMsg: String) {
            AppLogger.log("bind account " + result.data!!.mobile + " failed.errorCode: " + errorCode
                    + ", errorMsg:" + errorMsg)
        }

        override fun onSuccess(s: String) {
            AppLogger.log("bind account " + result.data?.mobile + " success\n")
        }
    }

    override fun onResponsePersonInfo(result: PersonalInfoResult) {
        // Dismissed before checking the code, so both success and failure end the loading state.
        DialogHelper.dismissLoading()
        when {
            result.code == 1 -> {
                if (result.data != null) {
                    // Membership status and baby avatar are stored only when data is present.
                    HttpClient.prefs(this).put(AppConfig.vipStatus, result.data!!.vip.status)//更新会员状态
                    HttpClient.prefs(this).put(AppConfig.babyAvatar, result.data!!.babyAvatar)
                }
                //通知刷新宝贝头像
                RxUtil.post(R.id.home_course_baby_photo.toString())
                //通知课程页面刷新列表
                RxUtil.post(R.id.home_fragment_request.toString())
                RxUtil.post(R.id.fragment_course_request.toString())
                // MainActivity is started before onBack closes this page, then the success toast
                // is shown.
                startActivity<MainActivity>()
                onBack()
                ToastUtil.show("登录成功")
            }
            else -> ToastUtil.show("用户数据获取失败，请重新登录")
        }
    }

    /**
     * One listener serves all three platform buttons and tells them apart by the platform
     * argument.
     */
    var authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {
            // The dialog is dismissed by onError, by onCancel, on a missing id or token, when the
            // auth check does not go on to person info, or later by onResponsePersonInfo.
            DialogHelper.showLoading(this@LoginSelectActivity)
        }

        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            // The shared login cache gets the type, id and token before the auth check is sent.
            var cache = AnswerEvalStore.loginCache
            // WeChat and QQ provide their id as openid, while Sina provides it as uid. All three
            // need accessToken.
            var openid: String? = data["openid"]
            var uid: String? = data["uid"]
            var access_token: String? = data["accessToken"]
            when (platform) {
                SHARE_MEDIA.WEIXIN -> {//微信登录
                    if (openid != null && access_token != null) {
                        cache.setType("2")//2微信
                        cache.setOpenId(openid)//openid
                        cache.setAccessToken(access_token)//accessToken
                        onRequestAuthCheck(openid, "2", access_token)
                    } else {
                        DialogHelper.dismissLoading()
                        ToastUtil.show("获取用户资料失败")
                    }

                }
                SHARE_MEDIA.QQ -> {//qq登录
                    if (openid != null && access_token != null) {
                        cache.setType("3")//3qq
                        cache.setOpenId(openid)//openid
                        cache.setAccessToken(access_token)//accessToken
                        onRequestAuthCheck(openid, "3", access_token)
                    } else {
                        DialogHelper.dismissLoading()
                        ToastUtil.show("获取用户资料失败")
                    }
                }
                SHARE_MEDIA.SINA -> {
                    if (uid != null && access_token != null) {
                        cache.setType("4")//4新浪
                        // Sina's uid is stored in the cache's openid slot and sent to the check as
                        // the id.
                        cache.setOpenId(uid)//openid
                        cache.setAccessToken(access_token)//accessToken
                        onRequestAuthCheck(uid, "4", access_token)
                    } else {
                        DialogHelper.dismissLoading()
                        ToastUtil.show("获取用户资料失败")
                    }
                }
                else -> {
                }
            }
        }

        // A failed authorization is only logged; the user sees the dialog close without a message.
        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            DialogHelper.dismissLoading()
            AppLogger.log("授权失败$t")
        }

        // A cancelled authorization also just closes the dialog and logs.
        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            DialogHelper.dismissLoading()
            AppLogger.log("授权取消")
        }
    }
}

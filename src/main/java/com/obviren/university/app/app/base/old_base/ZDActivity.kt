/*
 * Base activity that forces the resource configuration to defaults, sets up a white status bar,
 * registers itself with AppManager for its lifetime and closes itself on certain string events. It
 * also drives third-party login. onGetAutoLoginConfigActivity hands autoLoginListener to
 * LoginConfigUtils, and each of its callbacks starts WeChat, QQ or Weibo authorization through
 * UMShareAPI. baseAuthListener then turns the result into paymentInfo fields and a loginWithOpenId
 * call.
 */
package com.obviren.university.app.app.base.old_base

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import com.baidu.mobstat.StatService
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zd.university.library.AppManager
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.StatusBarUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.base.BaseActivity
import com.zd.university.library.http.RequestListener
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.App
import com.obviren.university.app.R
import com.obviren.university.app.app.login.autologin.auto.AutoLoginCallback
import com.obviren.university.app.app.login.autologin.auto.LoginConfigUtils
import com.obviren.university.app.util.AppConfig

open class ZDActivity : BaseActivity() {

    /**
     * activityName is read when each event arrives, so it must be set by then. With the default
     * empty name, the first marker closes this page and the second does not.
     */
    init {
        RxUtil.subscribe(String::class.java, disposables) {
            // 收到该标志关闭页面
            if (it == "2131362047" && activityName != "MainActivity")
                finish()

            // 收到该标志关闭页面
            if (it == "2131362304" && activityName == "SettlementActivity")
                finish()
        }
    }

    /**
     * The setter gets another JVM name because its default name would clash with the
     * setActivityName function below.
     */
    var activityName = ""
        @JvmName("putActivityName") set

    fun setActivityName(name: String) {
        activityName = name
    }

    /**
     * Created in onCreate, then released and nulled in onDestroy; the ?. calls turn any later use
     * into a no-op.
     */
    var statusBarUtil: StatusBarUtil? = null

    /** Page statistics: this page is shown under the given name. */
    fun trackPageStart(name: String) {
        StatService.onPageStart(this, name)
    }

    /**
     * onBackPressed routes here, so subclasses override onBack to change back handling; the
     * default only finishes.
     */
    open fun onBack() {
        finish()
    }

    override fun onBackPressed() {
        onBack()
    }

    override val requestListener: RequestListener?
        get() {
            return App.LogoutCallback()
        }

    /**
     * Runs on every resources access, including the color lookup in onCreate. The default
     * configuration is therefore applied to the Resources object again each time, not once.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        val newConfig = Configuration()
        newConfig.setToDefaults()//使用默认配置，字体大小不随系统设置改变
        res.updateConfiguration(newConfig, res.displayMetrics)
        return res
    }

    /**
     * 第三方登录 监听
     */

    private var autoLoginListener: AutoLoginCallback = object : AutoLoginCallback {
        /**
         * 微信登录
         */
        override fun onAutoLoginStart() {
            // The callback names do not match the work: start launches WeChat authorization,
            // success launches QQ and failure launches Weibo. Each first checks that the client
            // app is installed; otherwise it shows only a toast and no authorization starts.
            if (UMShareAPI.get(this@ZDActivity).isInstall(this@ZDActivity, SHARE_MEDIA.WEIXIN)) {
                UMShareAPI.get(this@ZDActivity).getPlatformInfo(this@ZDActivity, SHARE_MEDIA.WEIXIN, baseAuthListener)
            } else {
                ToastHelper.showText("请先安装微信客户端")
            }
        }

        /**
         * QQ 登录
         */
        override fun onAutoLoginSuccess() {
            if (UMShareAPI.get(this@ZDActivity).isInstall(this@ZDActivity, SHARE_MEDIA.QQ)) {
                UMShareAPI.get(this@ZDActivity).getPlatformInfo(this@ZDActivity, SHARE_MEDIA.QQ, baseAuthListener)
            } else {
                ToastHelper.showText("请先安装QQ客户端")
            }
        }

        /**
         * 新浪微博登录
         */
        override fun onAutoLoginFailure() {
            if (UMShareAPI.get(this@ZDActivity).isInstall(this@ZDActivity, SHARE_MEDIA.SINA)) {
                UMShareAPI.get(this@ZDActivity).getPlatformInfo(this@ZDActivity, SHARE_MEDIA.SINA, baseAuthListener)
            } else {
                ToastHelper.showText("请先安装新浪微博客户端")
            }
        }
    }

    /**
     * 获取配置信息
     */
    fun onGetAutoLoginConfigActivity() {
        // LoginConfigUtils can call autoLoginListener back only after this call. The fragment's
        // navigateToLogin makes the same call with its own listener.
        LoginConfigUtils.instance.initOneKeyLogin(autoLoginListener)
    }

    /**
     * 授权回调监听
     */
    var baseAuthListener: UMAuthListener = object : UMAuthListener {

        override fun onStart(platform: SHARE_MEDIA) {
            // Dismissed in onCancel and onError. onComplete dismisses it only when the id or token is missing.
            LoadingDialogUtil.showLoading(this@ZDActivity)
        }

        // WeChat and QQ read the id from "openid", Weibo from "uid". Type codes 2, 3 and 4 go both
        // into paymentInfo and into loginWithOpenId. A missing id or token returns before
        // paymentInfo is touched.
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            val paymentInfo = AppConfig.getPaymentInfo()
            val openid: String? = data["openid"]
            val openID: String? = data["uid"]
            val accessToken: String? = data["accessToken"]
            // 不输出令牌本身
            LogUtil.logChunked("小明ACCESSToken:${if (accessToken == null) "null" else "***"}")

            // Any platform other than these three reaches the empty branch: nothing is written and
            // no login starts.
            when (platform) {
                SHARE_MEDIA.WEIXIN -> {
                    if (null == openid || null == accessToken) {
                        LoadingDialogUtil.dismissLoading()
                        ToastHelper.showText("获取用户资料失败")
                        return
                    }
                    paymentInfo.type = "2"
                    paymentInfo.openId = openid
                    paymentInfo.accessToken = accessToken
                    LoginConfigUtils.instance.loginWithOpenId(openid, "2", accessToken)
                }
                SHARE_MEDIA.QQ -> {
                    if (null == openid || null == accessToken) {
                        LoadingDialogUtil.dismissLoading()
                        ToastHelper.showText("获取用户资料失败")
                        return
                    }
                    paymentInfo.type = "3"
                    paymentInfo.openId = openid
                    paymentInfo.accessToken = accessToken
                    LoginConfigUtils.instance.loginWithOpenId(openid, "3", accessToken)
                }
                SHARE_MEDIA.SINA -> {
                    if (null == openID || null == accessToken) {
                        LoadingDialogUtil.dismissLoading()
                        ToastHelper.showText("获取用户资料失败")
                        return
                    }
                    paymentInfo.type = "4"
                    paymentInfo.openId = openID
                    paymentInfo.accessToken = accessToken
                    LoginConfigUtils.instance.loginWithOpenId(openID, "4", accessToken)
                }
                else -> {
                }
            }
        }

        // Cancel and error only close the dialog and log, so paymentInfo stays as it was.
        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            LoadingDialogUtil.dismissLoading()
            LogUtil.logChunked("授权取消")
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            LoadingDialogUtil.dismissLoading()
            LogUtil.logChunked("授权失败$t")
        }
    }


    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar color is read through the overridden getResources, so the default
        // configuration is already applied when it is looked up.
        super.onCreate(savedInstanceState)
        statusBarUtil = StatusBarUtil(this)
        statusBarUtil?.let {
            it.setColor(resources.getColor(R.color.white))
            it.setup()
        }
        // Paired with removeActivity in onDestroy, so AppManager holds this activity only between
        // create and destroy.
        AppManager.instance.addActivity(this)
    }

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()
    }

    @SuppressLint("MissingSuperCall")
    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()

        AppManager.instance.removeActivity(this)

        statusBarUtil?.let {
            it.release()
            statusBarUtil = null
        }
    }

    /**
     * key1 to key4 match the strings in both fragments' Keys objects. key7 and key8 are spelled
     * with "OBject", so compare against these constants rather than retyped strings.
     */
    companion object {
        val key1 = "Object1"
        val key2 = "Object2"
        val key3 = "Object3"
        val key4 = "Object4"
        val key5 = "Object5"
        val key6 = "Object6"
        val key7 = "OBject7"
        val key8 = "OBject8"
    }
}

/*
 * Base fragment that carries a page name, page statistics and the same third-party login flow as
 * the base activity. navigateToLogin, its aliases and registerLoginListener each hand
 * thirdPartyLoginListener to LoginConfigUtils. Its callbacks start WeChat, QQ or Weibo
 * authorization through UMShareAPI with the host activity, and baseAuthListener stores the result
 * in paymentInfo and calls loginWithOpenId. context and activity are read at call time, so these
 * steps need the fragment to be attached.
 */
package com.obviren.university.app.app.base.old_base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.baidu.mobstat.StatService
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.base.BaseFragment
import com.zd.university.library.http.RequestListener
import com.obviren.university.app.App
import com.obviren.university.app.app.login.autologin.auto.AutoLoginCallback
import com.obviren.university.app.app.login.autologin.auto.LoginConfigUtils
import com.obviren.university.app.util.AppConfig

open class ZDFragment : BaseFragment() {

    override val requestListener: RequestListener?
        get() {
            return App.LogoutCallback()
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
     * Alias of setActivityName; both write activityName.
     */
    fun setPageName(name: String) = setActivityName(name)


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /** Page statistics: this page is shown under the given name. */
    fun trackPageStart(name: String) {
        // context is null while the fragment is detached, so call this only when it is attached.
        StatService.onPageStart(context, name)
    }


    /**
     * Login: the one-tap configuration with this page's third-party handlers, as the activities'
     * onGetAutoLoginConfigActivity does.
     */
    fun navigateToLogin() {
        // Makes the same call as registerLoginListener; goToLogin and toLogin are further aliases,
        // so any of the four starts the same setup.
        LoginConfigUtils.instance.initOneKeyLogin(thirdPartyLoginListener)
    }

    fun goToLogin() = navigateToLogin()

    fun toLogin() = navigateToLogin()

    /**
     * 第三方登录 监听
     */

    private var thirdPartyLoginListener: AutoLoginCallback = object : AutoLoginCallback {
        /**
         * 微信登录
         */
        override fun onAutoLoginStart() {
            // UMShareAPI is fetched with the fragment's context, while the install check and
            // authorization use the host activity; both are null when detached. start maps to
            // WeChat, success to QQ and failure to Weibo.
            if (UMShareAPI.get(this@ZDFragment.context).isInstall(this@ZDFragment.activity, SHARE_MEDIA.WEIXIN)) {
                UMShareAPI.get(this@ZDFragment.context).getPlatformInfo(this@ZDFragment.activity, SHARE_MEDIA.WEIXIN, baseAuthListener)
            } else {
                ToastHelper.showText("请先安装微信客户端")
            }
        }

        /**
         * QQ 登录
         */
        override fun onAutoLoginSuccess() {
            if (UMShareAPI.get(this@ZDFragment.context).isInstall(this@ZDFragment.activity, SHARE_MEDIA.QQ)) {
                UMShareAPI.get(this@ZDFragment.context).getPlatformInfo(this@ZDFragment.activity, SHARE_MEDIA.QQ, baseAuthListener)
            } else {
                ToastHelper.showText("请先安装QQ客户端")
            }
        }

        /**
         * 新浪微博登录
         */
        override fun onAutoLoginFailure() {
            if (UMShareAPI.get(this@ZDFragment.context).isInstall(this@ZDFragment.activity, SHARE_MEDIA.SINA)) {
                UMShareAPI.get(this@ZDFragment.context).getPlatformInfo(this@ZDFragment.activity, SHARE_MEDIA.SINA, baseAuthListener)
            } else {
                ToastHelper.showText("请先安装新浪微博客户端")
            }
        }
    }

    /**
     * 授权回调监听
     */
    var baseAuthListener: UMAuthListener = object : UMAuthListener {

        override fun onStart(platform: SHARE_MEDIA) {
            // With no host activity no dialog is shown, but the dismiss calls below still run.
            activity?.let {
                LoadingDialogUtil.showLoading(it)
            }
        }

        // Type codes are 2 for WeChat, 3 for QQ and 4 for Weibo. Weibo takes its id from "uid",
        // the others from "openid". A missing id or token closes the loading dialog, shows a
        // toast and returns before paymentInfo is written.
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            val paymentInfo = AppConfig.getPaymentInfo()
            val openid: String? = data["openid"]
            val openID: String? = data["uid"]
            val accessToken: String? = data["accessToken"]
            // 不输出令牌本身
            LogUtil.logChunked("小明ACCESSToken:${if (accessToken == null) "null" else "***"}")

            // Any other platform reaches the empty branch and neither writes paymentInfo nor logs
            // in.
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
                    // Unlike the missing-data branches, this path does not dismiss the loading
                    // dialog.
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

        // Cancel and error close the dialog and log, so paymentInfo stays as it was.
        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            LoadingDialogUtil.dismissLoading()
            LogUtil.logChunked("授权取消")
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            LoadingDialogUtil.dismissLoading()
            LogUtil.logChunked("授权失败$t")
        }
    }

    /**
     * 注册登录事件
     */
    fun registerLoginListener(){
        // Identical to navigateToLogin.
        LoginConfigUtils.instance.initOneKeyLogin(thirdPartyLoginListener)
    }

    /**
     * Same four strings as LazyFragment.Keys and the first four ZDActivity keys.
     */
    companion object Keys {
        val key1 = "Object1"
        val key2 = "Object2"
        val key3 = "Object3"
        val key4 = "Object4"
    }
}

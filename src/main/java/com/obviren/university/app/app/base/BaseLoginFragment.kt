/*
 * Fragment base that combines presenter binding, lazy loading and third-party login through UMeng.
 * The presenter is attached in onCreate and detached in onDestroy. lazyLoad runs only once both
 * the view exists and the fragment has been marked visible. After registerLoginCallback hands
 * loginCallback to LoginConfigUtils, each of its hooks asks UMeng for one platform's profile, and
 * authListener passes the returned id and token to LoginConfigUtils.loginWithOpenId. Views found
 * by id are cached until onDestroyView.
 */
package com.obviren.university.app.app.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.base.BaseFragment
import com.obviren.university.app.app.login.autologin.auto.AutoLoginCallback
import com.obviren.university.app.app.login.autologin.auto.LoginConfigUtils
import com.obviren.university.app.util.AppConfig
import java.util.LinkedHashMap

abstract class BaseLoginFragment<V : BaseView, T : Presenter<in V>> : BaseFragment(), BaseView {
    override fun getContext(): FragmentActivity {
        return requireActivity()
    }

    companion object {
        val firstKey = "Object1"
        val secondKey = "Object2"
        val thirdKey = "Object3"
        val fourthKey = "Object4"
    }

    protected abstract var mPresenter: T
    /**
     * Both flags must be true at the same moment for lazyLoad to run. onViewCreated and
     * setUserVisibleHint set them, and they can arrive in either order.
     */
    var viewCreated: Boolean = false
    var visibleToUser: Boolean = false
    abstract fun lazyLoad()

    /**
     * Both flags are reset after loading, so another load needs a new onViewCreated and a new true
     * hint. Example: the hint arrives first and nothing happens; onViewCreated then sets
     * viewCreated and the load runs.
     */
    fun loadIfReady() {
        if (visibleToUser && viewCreated) {
            lazyLoad()
            viewCreated = false
            visibleToUser = false
        }
    }

    //一键登录回调事件
    private val loginCallback = object : AutoLoginCallback {
        // Each hook checks that its platform's client is installed before requesting the profile,
        // and the result arrives in authListener. This hook uses WeChat, the next QQ, and the last
        // Weibo (SINA).
        override fun onAutoLoginStart() {
            if (UMShareAPI.get(getContext()).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                UMShareAPI.get(getContext())
                    .getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener)
            } else {
                ToastHelper.showText("请先安装微信客户端")
            }
        }

        override fun onAutoLoginSuccess() {
            if (UMShareAPI.get(getContext()).isInstall(activity, SHARE_MEDIA.QQ)) {
                UMShareAPI.get(getContext())
                    .getPlatformInfo(activity, SHARE_MEDIA.QQ, authListener)
            } else {
                ToastHelper.showText("请先安装QQ客户端")
            }
        }

        override fun onAutoLoginFailure() {
            if (UMShareAPI.get(getContext()).isInstall(activity, SHARE_MEDIA.SINA)) {
                UMShareAPI.get(getContext())
                    .getPlatformInfo(activity, SHARE_MEDIA.SINA, authListener)
            } else {
                ToastHelper.showText("请先安装新浪微博客户端")
            }
        }
    }

    var loginTag = ""

    //友盟第三方登录认证回调
    var authListener: UMAuthListener = object : UMAuthListener {
        /**
         * @param platform 平台名称
         */
        override fun onStart(platform: SHARE_MEDIA) {
            // activity is null once the fragment is detached, so the loading dialog is shown only
            // while attached.
            activity?.let {
                LoadingDialogUtil.showLoading(it)
            }
        }

        /**
         * @param platform 平台名称
         * @param action 行为序号
         */
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            // Each branch below writes a type code ("2" WeChat, "3" QQ, "4" Weibo), the id and the
            // token into the object from AppConfig.getPaymentInfo() before starting the login.
            val params = AppConfig.getPaymentInfo()
            val openId = data["openid"]
            val uid = data["uid"]
            val accessToken = data["accessToken"]
            // Logs only whether a token came back, never its value.
            LogUtil.logChunked("DemoACCESSToken:" + if (accessToken == null) "null" else "***")
            when (platform) {
                SHARE_MEDIA.WEIXIN -> //登录微信
                    if (openId != null && accessToken != null) {
                        params.type = "2"
                        params.openId = openId
                        params.accessToken = accessToken
                        LoginConfigUtils.instance.loginWithOpenId(openId,"2",accessToken)
                    } else {
                        LoadingDialogUtil.dismissLoading()
                        ToastHelper.showText("获取用户资料失败")
                    }
                SHARE_MEDIA.QQ -> //登录QQ
                    if (openId != null && accessToken != null) {
                        params.type = "3"
                        params.openId = openId
                        params.accessToken = accessToken
                        LoginConfigUtils.instance.loginWithOpenId(openId,"3",accessToken)
                    } else {
                        LoadingDialogUtil.dismissLoading()
                        ToastHelper.showText("获取用户资料失败")
                    }
                // Weibo's id is read from "uid" rather than "openid" and is then stored as openId.
                SHARE_MEDIA.SINA -> //登录微博
                    if (uid != null && accessToken != null) {
                        params.type = "4"
                        params.openId = uid
                        params.accessToken = accessToken
                        LoginConfigUtils.instance.loginWithOpenId(uid,"4",accessToken)
                    } else {
                        LoadingDialogUtil.dismissLoading()
                        ToastHelper.showText("获取用户资料失败")
                    }
                else -> {

                }
            }

        }

        /**
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        override fun onError(
            platform: SHARE_MEDIA,
            action: Int,
            t: Throwable
        ) {
            // Error and cancel both close the dialog from onStart and only log, with no toast to
            // the user.
            LoadingDialogUtil.dismissLoading()
            LogUtil.logChunked("授权失败$t")

        }

        /**
         * @param platform 平台名称
         * @param action 行为序号
         */
        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            LoadingDialogUtil.dismissLoading()
            LogUtil.logChunked("授权取消")
        }
    }

    /**
     * 一键登录回调初始化
     */
    fun registerLoginCallback(){
        // loginCallback's hooks can only fire after this call, and nothing in this class makes it
        // automatically.
        LoginConfigUtils.instance.initOneKeyLogin(loginCallback)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this as V)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching in onDestroy rather than onDestroyView keeps the presenter bound while the
        // view is destroyed and recreated.
        mPresenter.detachView()
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onResume() {
        super.onResume()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is set before the check, so a visible hint that arrived earlier triggers the
        // load now.
        viewCreated = true
        loadIfReady()
    }



    /**
     * Only a true hint can trigger a load; false just clears the visibility flag.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            visibleToUser = true
            loadIfReady()
        } else {
            visibleToUser = false
        }
    }
    /**
     * Views found by id, keyed by that id in insertion order.
     */
    @JvmField
    var views: MutableMap<Int, View> = LinkedHashMap()
    override fun clearViewCache() {
        views.clear()
    }

    // Only views that were actually found are cached
    override fun findCachedView(id: Int): View? {
        // The `return null` inside the lambda leaves findCachedView itself, so a missing id or an
        // absent view (view null) returns null without storing anything, and the next call looks
        // it up again.
        return views.getOrPut(id) { view?.findViewById<View>(id) ?: return null }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the cache here stops views from a destroyed layout being returned after the
        // view is recreated.
        clearViewCache()
    }
}

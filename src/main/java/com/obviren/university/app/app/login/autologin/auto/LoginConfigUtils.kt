/*
 * Runs carrier one-tap phone login through PhoneNumberAuthHelper and turns the resulting token, or
 * a third-party uid, into a signed-in session. initOneKeyLogin builds the helper once, with a
 * token listener and the carrier-specific protocol name. It then calls setupAuthUi, which
 * registers click handling, the custom layout and page styling, and finally requests a token with
 * a 5000 ms timeout. A success token flows into loginWithToken, which posts it through the shared
 * RequestManager and, on a code-1 reply, stores profile fields, binds the push account, posts
 * refresh events and replays AppConfig.draftText. The teardown (quitLoginPage,
 * setAuthListener(null), authHelper = null) is what lets the next initOneKeyLogin build a fresh
 * helper; all state lives in the one lazy instance.
 */
package com.obviren.university.app.app.login.autologin.auto

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.view.View
import app.api.AppApi
import app.api.LoginRequest
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.AuthUIControlClickListener
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.http.HttpContext
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.App
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.login.autologin.LoginAutoActivity
import com.obviren.university.app.app.login.bean.LoginAutoResult
import com.obviren.university.app.app.login.bean.LoginResult
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalInfoResult
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.UrlRouter
import com.obviren.university.app.util.im.ImService
import com.obviren.university.app.util.kotlin.ActivityLauncher
import org.json.JSONObject

/**
 * Implements HttpContext so that RequestManager(this) can obtain a context through getContext;
 * contextState is fixed rather than tied to any screen.
 */
class LoginConfigUtils : HttpContext {

    /**
     * Non-null only between a successful initOneKeyLogin and the next teardown; initOneKeyLogin
     * skips all setup while it is non-null, so every close path must null it or the page can never
     * be opened again.
     */
    private var authHelper: PhoneNumberAuthHelper? = null
    /**
     * Assigned inside initOneKeyLogin just before getInstance receives it; reading it before the
     * first initOneKeyLogin throws UninitializedPropertyAccessException.
     */
    private lateinit var tokenResultListener: TokenResultListener
    /**
     * Mirrors the auth page checkbox through code 700003 click events; reset to false on each
     * fresh init and read by the three custom login buttons before they act.
     */
    var agreementChecked = false
    /**
     * Set from the carrier name at init and shown in the agreement toasts; for a carrier other
     * than the three matched names it keeps its previous value, initially empty.
     */
    var protocolName: String = ""
    /**
     * Recreated on every init that builds a new helper and shared by all three request methods;
     * while it is null their ?.send calls do nothing and no callback fires.
     */
    var requestHelper: RequestManager? = null

    /**
     * Reports true unconditionally; this holder has no lifecycle of its own.
     */
    override val contextState: Boolean
        get() = true


    /**
     * Hands RequestManager the lazily fetched application context from mContext.
     */
    override fun getContext(): Context = mContext

    companion object {
        /**
         * One process-wide instance, created on first access under a lock, so every field above is
         * shared by all callers.
         */
        val instance: LoginConfigUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LoginConfigUtils() }
    }

    /**
     * Passed to setAuthSDKInfo right after the helper is created, before any other helper call
     * that needs it.
     */
    val authSdkInfo =
        "YOUR_AUTH_SDK_INFO"

    /**
     * Entry point: builds the helper, listener, RequestManager and protocol name, then hands off
     * to setupAuthUi, which ends by requesting the token. Calling it again while a helper exists
     * only logs.
     */
    fun initOneKeyLogin(autoLoginCallback: AutoLoginCallback) {
        LogUtil.logChunked("一键登录初始化")
        // Resetting agreementChecked here means each newly built page starts with the agreement
        // treated as unchecked until a 700003 event says otherwise.
        if (authHelper == null) {
            agreementChecked = false
            LogUtil.logChunked("一键登录初始化=null")
            requestHelper = RequestManager(this)

            //1.1 初始化获取token的回掉函数
            tokenResultListener = object : TokenResultListener {
                // Parses the JSON result; 600001 only logs, 600000 forwards the token, and any
                // other code does nothing. Parse exceptions are caught and printed.
                override fun onTokenSuccess(token: String?) {
                    try {
                        val tokenRet = TokenRet.fromJson(token)
                        if ("600001" == tokenRet?.code) {
                            //认证页启动成功
                            LogUtil.logChunked("唤起授权页成功：" + token)
                        }
                        if ("600000" == tokenRet?.code) {
                            LogUtil.logChunked("获取token成功：" + tokenRet.code)
                            // The page is not closed here; loginWithToken closes it only once a
                            // reply carries a non-empty accessToken.
                            loginWithToken(tokenRet!!.token)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Code 700000 only clears state; any other code opens LoginAutoActivity with key1
                // set to 2. Whatever the branch, including a parse exception, execution reaches
                // the teardown after the try.
                override fun onTokenFailed(token: String?) {

                    LogUtil.logChunked("获取token失败：" + token)
                    try {
                        val tokenRet = TokenRet.fromJson(token)
                        if ("700000" == tokenRet.code) {
                            LogUtil.logChunked("获取token失败CODE_ERROR_USER_CANCEL：" + tokenRet + ".code")
                            AppConfig.draftText = ""
                            authHelper?.quitLoginPage()
                            authHelper?.setAuthListener(null)
                            authHelper = null
                        } else {

                            ActivityLauncher.startActivity(
                                mContext,
                                LoginAutoActivity::class.java,
                                (ZDActivity.key1 to 2)
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtil.logChunked("获取token失败Exception：" + e)
                    }
                    // Runs after the try for every failure, so draftText is cleared and the helper
                    // released even on the LoginAutoActivity branch or when parsing threw.
                    AppConfig.draftText = ""
                    authHelper?.quitLoginPage()
                    authHelper?.setAuthListener(null)
                    authHelper = null
                }
            }

            //1.2 创建登录认证实例
            authHelper = PhoneNumberAuthHelper.getInstance(mContext, tokenResultListener)

            //1.3 改参数置为false，将不再输出框架中的日志信息
            authHelper?.getReporter()?.setLoggerEnable(false)
            authHelper?.setAuthSDKInfo(authSdkInfo)


            //2 根据运营商不同，获取不同的隐私协议名称
            when (authHelper?.getCurrentCarrierName()) {
                "CMCC" -> protocolName = "中国移动认证服务条款"
                "CUCC" -> protocolName = "中国联通认证服务条款"
                "CTCC" -> protocolName = "中国电信认证服务条款"
                else -> {
                }
            }


            //3 加载授权页面
            setupAuthUi(autoLoginCallback)
        } else {
            LogUtil.logChunked("一键登录初始化！=null")
        }
    }

    /**
     * Sends the carrier token through LoginRequest().bindMobile as a POST. Success needs a
     * successful transport result plus data.code == 1 and non-null data. Each profile field is
     * written only when non-empty, so an empty value keeps whatever was stored before. Only a
     * non-empty accessToken completes the login (toast, events, draftText replay, teardown);
     * without it the auth page stays open.
     */
    fun loginWithToken(token: String) {
        LogUtil.logChunked("一键登录初始化-获取登录数据")
        val params = LoginRequest().bindMobile(token)
        requestHelper?.send(HttpType.POST, params,
            LoginAutoResult::class.java, object : ResultCallback<LoginAutoResult> {
                override fun onResult(result: HttpResult<LoginAutoResult>) {
                    // Dismissed before any branching, so a loading dialog closes on every reply
                    // path, success or not.
                    LoadingDialogUtil.dismissLoading()
                    LogUtil.logChunked("一键登录初始化-登录请求返回")
                    if (result.isSuccess) {
                        // Runs for any successful transport result, before the reply code is
                        // checked, so it also runs when the code is not 1.
                        ImService.logout2()
                        if (result.data.code == 1 && result.data.data != null) {
                            if (result.data.data?.mobile!!.isNotEmpty()) {
                                createDialogBuilder(mContext).putString2(
                                    StorageKeys.mobile, result.data.data!!.mobile
                                )
                                // Binds the mobile as the push account; both callbacks only log,
                                // so a bind failure does not interrupt the login.
                                PushServiceFactory.getCloudPushService().bindAccount(
                                    result.data.data!!.mobile,
                                    object : CommonCallback {
                                        override fun onFailed(errorCode: String, errorMsg: String) {
                                            LogUtil.logChunked(
                                                "bind account ${result.data.data!!.mobile} failed.errorCode: $errorCode, errorMsg:$errorMsg"
                                            )
                                        }

                                        override fun onSuccess(response: String) {
                                            LogUtil.logChunked(
                                                "bind account ${result.data.data?.mobile} success\n"
                                            )
                                        }
                                    })
                            }

                            if (result.data.data?.name!!.isNotEmpty()) {
                                createDialogBuilder(mContext).putString2(
                                    StorageKeys.name, result.data.data!!.name
                                )
                            }
                            if (result.data.data?.headThumb!!.isNotEmpty()) {
                                createDialogBuilder(mContext).putString2(
                                    StorageKeys.headThumb, result.data.data!!.headThumb
                                )
                            }
                            if (result.data.data?.babyAvatar!!.isNotEmpty()) {
                                createDialogBuilder(mContext).putString2(
                                    StorageKeys.babyHeadThumb, result.data.data!!.babyAvatar
                                )
                            }
                            // The token is stored before the toast and events, so anything
                            // reacting to the posts below already finds the new value.
                            if (result.data.data?.accessToken!!.isNotEmpty()) {
                                createDialogBuilder(mContext).putString2(
                                    StorageKeys.token, result.data.data!!.accessToken
                                )
                                ToastHelper.showText("登录成功")
                                AppConfig.evaluated = false
                                // The same four strings are posted by loginWithOpenId, and three
                                // of them by requestUserInfo; keep all of these in step when
                                // changing one.
                                RxUtil.post("2131363739")
                                RxUtil.post("2131363044")
                                RxUtil.post(R.id.home_fragment_my_refresh_name.toString())
                                RxUtil.post("2131363667")
                                // draftText is routed only after the token is stored; the cancel
                                // paths clear it instead, so a cancelled login never routes it.
                                if (AppConfig.draftText.isNotEmpty()) {
                                    UrlRouter.handleUrl(mContext, AppConfig.draftText)
                                }
                                authHelper?.quitLoginPage()
                                authHelper?.setAuthListener(null)
                                authHelper = null
                            }
                        } else {
                            // A non-1 code or null data shows the server message and leaves the
                            // auth page and helper in place.
                            ToastHelper.showText(result.data.message)
                        }
                    } else {
                        ToastHelper.showText(result.data.message)
                    }
                }
            }
        )
    }

    /**
     * Signs in with a third-party uid, type and access token via AppApi().bindThirdParty. Code 1
     * proceeds like loginWithToken but stores avatar as headThumb, stores no babyAvatar and skips
     * ImService.logout2; code 2 hands over to LoginConfigBindUtils; other codes show the server
     * message.
     */
    fun loginWithOpenId(uid: String, type: String, access_token: String) {
        val params = AppApi().bindThirdParty(uid, type, access_token)
        requestHelper?.send(HttpType.POST,
            params, LoginResult::class.java, object : ResultCallback<LoginResult> {
                override fun onResult(result: HttpResult<LoginResult>) {
                    LoadingDialogUtil.dismissLoading()
                    if (result.isSuccess) {
                        when (result.data.code) {
                            1 -> {
                                LogUtil.logChunked("一键登录已绑定手机号直接返回数据" + result.data)
                                // Code 1 with null data does nothing at all: no toast, and the
                                // auth page stays open.
                                if (result.data.data != null) {
                                    if (result.data.data?.mobile!!.isNotEmpty()) {
                                        createDialogBuilder(mContext).putString2(
                                            StorageKeys.mobile, result.data.data!!.mobile
                                        )
                                        PushServiceFactory.getCloudPushService().bindAccount(
                                            result.data.data!!.mobile, object : CommonCallback {
                                                override fun onFailed(errorCode: String, errorMsg: String) {
                                                    LogUtil.logChunked(
                                                        "bind account ${result.data.data!!.mobile} failed.errorCode: $errorCode, errorMsg:$errorMsg"
                                                    )
                                                }

                                                override fun onSuccess(response: String) {
                                                    LogUtil.logChunked(
                                                        "bind account ${result.data.data?.mobile} success\n"
                                                    )
                                                }
                                            })
                                    }

                                    if (result.data.data!!.name.isNotEmpty()) {
                                        createDialogBuilder(mContext).putString2(
                                            StorageKeys.name, result.data.data!!.name
                                        )
                                    }
                                    if (result.data.data!!.avatar.isNotEmpty()) {
                                        createDialogBuilder(mContext).putString2(
                                            StorageKeys.headThumb, result.data.data!!.avatar
                                        )
                                    }
                                    // As in loginWithToken, only a non-empty accessToken triggers
                                    // the toast, events, draftText replay and teardown.
                                    if (result.data.data!!.accessToken.isNotEmpty()) {
                                        createDialogBuilder(mContext).putString2(
                                            StorageKeys.token, result.data.data!!.accessToken
                                        )
                                        ToastHelper.showText("登录成功")
                                        AppConfig.evaluated = false
                                        RxUtil.post("2131363739")
                                        RxUtil.post("2131363044")
                                        RxUtil.post(R.id.home_fragment_my_refresh_name.toString())
                                        RxUtil.post("2131363667")
                                        if (AppConfig.draftText.isNotEmpty()) {
                                            UrlRouter.handleUrl(mContext, AppConfig.draftText)
                                        }

                                        authHelper?.quitLoginPage()
                                        authHelper?.setAuthListener(null)
                                        authHelper = null
                                    }
                                }
                            }
                            2 -> {
                                // Cancels whatever requestHelper still has in flight before
                                // switching to the bind flow in LoginConfigBindUtils.
                                requestHelper?.cancel()
                                ToastHelper.showText("去绑定手机号码")
                                LogUtil.logChunked("scheme去绑定手机号码")
                                LoginConfigBindUtils.instance.startOneKeyLogin()
                            }
                            else -> {
                                ToastHelper.showText(result.data.message)
                            }
                        }
                    } else {
                        // Unlike loginWithToken, a transport failure shows a fixed network-error
                        // toast rather than the server message.
                        ToastHelper.showText("网络异常，请检查当前网络环境")
                    }
                }
            })
    }

    /**
     * GETs AppApi().getWallet parsed as PersonalInfoResult. On code 1 it stores the vip object and
     * vip.status only when vip is non-null, writes babyAvatar without an emptiness check, posts
     * events, replays draftText and tears down; other codes show a fixed failure toast.
     */
    private fun requestUserInfo() {
        val params = AppApi().getWallet()
        requestHelper?.send(HttpType.GET,
            params, PersonalInfoResult::class.java, object : ResultCallback<PersonalInfoResult> {
                override fun onResult(result: HttpResult<PersonalInfoResult>) {
                    LoadingDialogUtil.dismissLoading()
                    if (result.isSuccess) {
                        LoadingDialogUtil.dismissLoading()
                        if (result.data.code == 1 && result.data.data != null) {
                            val vip = result.data.data!!.vip
                            if (vip != null) {
                                // The vip object and its status go under separate keys, so readers
                                // of vipStatus need not decode the object.
                                createDialogBuilder(mContext).putObject(StorageKeys.vip, vip)
                                createDialogBuilder(mContext).putInt(StorageKeys.vipStatus, vip.status)
                            }
                            AppConfig.evaluated = false
                            createDialogBuilder(mContext).putString2(
                                StorageKeys.babyHeadThumb, result.data.data!!.babyAvatar
                            )
                            RxUtil.post("2131363739")
                            RxUtil.post("2131363044")
                            RxUtil.post(R.id.home_fragment_my_refresh_name.toString())
                            LogUtil.logChunked("scheme接收登录成功请求LoginConfigUtils，执行跳转" + AppConfig.draftText)
                            if (AppConfig.draftText.isNotEmpty()) {
                                UrlRouter.handleUrl(mContext, AppConfig.draftText)
                            }
                            // Posted after the draftText replay here, whereas both login methods
                            // post it before routing.
                            RxUtil.post("2131363667")
                            authHelper?.quitLoginPage()
                            authHelper?.setAuthListener(null)
                            authHelper = null
                        } else {
                            ToastHelper.showText("用户数据获取失败，请重新登录")
                        }
                    } else {
                        ToastHelper.showText("网络异常，请检查当前网络环境")
                    }
                }
            })
    }

    /**
     * Defers App.getInstance() until the first read, so building the singleton does not touch App.
     */
    private val contextLazy = lazy { App.getInstance().applicationContext }

    val mContext: Context by contextLazy


    /**
     * Every step uses authHelper?., so it does nothing useful unless called after the helper is
     * created. Registers the click listener, replaces the custom XML layout, applies page styling
     * and only then calls getLoginToken, so the page is configured before it is requested.
     */
    private fun setupAuthUi(autoLoginCallback: AutoLoginCallback) {
        // 授权页控件点击事件回调
        authHelper?.setUIClickListener(AuthUIControlClickListener { code, context, jsonStr ->
            val jsonObject = JSONObject(jsonStr)
            LogUtil.logChunked("获取code：$code")
            when (code) {
                "700000" -> {
                    LogUtil.logChunked("点击了授权页默认返回按钮")
                    // Same teardown as the custom back button: cancel the pending request, drop
                    // draftText, release the helper.
                    requestHelper?.cancel()
                    AppConfig.draftText = ""
                    authHelper?.quitLoginPage()
                    authHelper?.setAuthListener(null)
                    authHelper = null
                }
                "700001" -> LogUtil.logChunked("点击了授权页默认切换其他登录方式")
                "700002" -> {
                    // Warns only when the payload reports the box unchecked; a checked box shows
                    // nothing.
                    val isChecked = jsonObject.optBoolean("isChecked")
                    if (!isChecked) {
                        ToastHelper.showText("请阅读并同意《$protocolName》、《隐私政策》和《服务使用协议》")
                    }
                }
                "700003" -> {
                    // Keeps agreementChecked in step with the page checkbox; optBoolean yields
                    // false when the key is missing, so a malformed payload counts as unchecked.
                    val isCHecked = jsonObject.optBoolean("isChecked")
                    agreementChecked = isCHecked
                    LogUtil.logChunked("checkbox状态变为" + jsonObject.optBoolean("isChecked"))
                }
                "700004" -> LogUtil.logChunked(
                    "点击协议，name: " + jsonObject.optString(
                        "name"
                    ) + ", url: " + jsonObject.optString(
                        "url"
                    )
                )
                else -> {
                    // Any unlisted code cancels the pending request and opens LoginAutoActivity
                    // with key1 = 2, but neither quits the auth page nor nulls authHelper.
                    requestHelper?.cancel()
                    ActivityLauncher.startActivity(
                        mContext,
                        LoginAutoActivity::class.java,
                        (ZDActivity.key1 to 2)
                    )
                }
            }
        })

        // Sensor portrait by default; only on API 26 exactly, not later versions, the page uses
        // SCREEN_ORIENTATION_BEHIND instead.
        var orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND
        }

        // 移除自定义的样式配置
        authHelper?.removeAuthRegisterXmlConfig()
        // Removing before adding means running setup again registers one custom layout rather than
        // stacking another.
        authHelper?.removeAuthRegisterViewConfig()

        //4 创建一个AuthRegisterXmlConfig
        authHelper?.addAuthRegisterXmlConfig(
            AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.view_login_port,
                    object : AbstractPnsViewDelegate() {

                        // 根据id逐个初始化控件，并进行事件绑定
                        override fun onViewCreated(view: View) {
                            // Matches the 700000 path: cancels the request, clears draftText and
                            // releases the helper.
                            findViewById(R.id.btn_back).setOnClickListener {
                                requestHelper?.cancel()
                                AppConfig.draftText = ""
                                authHelper?.quitLoginPage()
                                authHelper?.setAuthListener(null)
                                authHelper = null
                            }
                            // Unlike the back button it keeps AppConfig.draftText, then opens
                            // LoginAutoActivity with key1 = 2 after the helper is released.
                            findViewById(R.id.btn_right).setOnClickListener {
                                requestHelper?.cancel()
                                authHelper?.quitLoginPage()
                                authHelper?.setAuthListener(null)
                                authHelper = null
                                ActivityLauncher.startActivity(
                                    mContext,
                                    LoginAutoActivity::class.java,
                                    (ZDActivity.key1 to 2)
                                )
                            }
                            // Each of the three social buttons requires agreementChecked, which
                            // only 700003 events update. When it is set, the button closes the
                            // page and calls one AutoLoginCallback method: wx calls
                            // onAutoLoginStart, sina calls onAutoLoginFailure, qq calls
                            // onAutoLoginSuccess.
                            findViewById(R.id.login_auto_wx).setOnClickListener {

                                if (agreementChecked) {
                                    authHelper?.quitLoginPage()
                                    authHelper?.setAuthListener(null)
                                    authHelper = null
                                    autoLoginCallback.onAutoLoginStart()
                                } else {
                                    ToastHelper.showText("请阅读并同意《$protocolName》、《隐私政策》和《服务使用协议》")
                                }
                            }
                            // Closes the page before calling onAutoLoginFailure, so the callback
                            // runs with authHelper already null.
                            findViewById(R.id.login_auto_sina).setOnClickListener {
                                if (agreementChecked) {
                                    authHelper?.quitLoginPage()
                                    authHelper?.setAuthListener(null)
                                    authHelper = null
                                    autoLoginCallback.onAutoLoginFailure()
                                } else {
                                    ToastHelper.showText("请阅读并同意《$protocolName》、《隐私政策》和《服务使用协议》")
                                }
                            }
                            // Closes the page before calling onAutoLoginSuccess; the unchecked
                            // branch only toasts and leaves the page open.
                            findViewById(R.id.login_auto_qq).setOnClickListener {
                                if (agreementChecked) {
                                    authHelper?.quitLoginPage()
                                    authHelper?.setAuthListener(null)
                                    authHelper = null
                                    autoLoginCallback.onAutoLoginSuccess()
                                } else {
                                    ToastHelper.showText("请阅读并同意《$protocolName》、《隐私政策》和《服务使用协议》")
                                }
                            }
                        }
                    }).build()
        )

        //5 创建一个AuthUIConfig
        authHelper?.setAuthUIConfig(
            AuthUIConfig.Builder()
                .setAppPrivacyOne("《隐私政策》", AppConfig.privacyPolicyUrl)
                .setAppPrivacyTwo("《服务使用协议》", AppConfig.userAgreementUrl)
                .setPrivacyOffsetY(308).setPrivacyTextSize(13).setPrivacyMargin(30) // dp
                .setPrivacyBefore("同意")
                .setCheckBoxWidth(16).setCheckBoxHeight(16)
                .setProtocolLayoutGravity(16)
                .setCheckedImgPath("icon_login_src_select")
                .setUncheckedImgPath("icon_login_src_unselect")

                .setAppPrivacyColor(mContext.resources.getColor(R.color.color_black),
                    mContext.resources.getColor(R.color.color_theme))

                .setNavHidden(true)
                .setLogoHidden(true)
                .setSwitchAccHidden(true)
                .setNumberColor(mContext.resources.getColor(R.color.color_black))
                .setNumberSize(24)
                .setNumFieldOffsetY(180)
                .setSloganOffsetY(215)
                .setSloganTextSize(12)
                .setSloganTextColor(mContext.resources.getColor(R.color.color_gray_8d))
                .setLogBtnOffsetY(244)
                .setLogBtnBackgroundPath("bg_login_btn_bg")
                .setLogBtnMarginLeftAndRight(25)
                .setLogBtnHeight(44)
                .setLogBtnTextSize(18)
                .setWebViewStatusBarColor(mContext.resources.getColor(R.color.white))
                .setWebNavColor(mContext.resources.getColor(R.color.white))
                .setWebNavTextColor(Color.BLACK)
                .setWebNavTextSize(17)
                .setWebNavReturnImgPath("icon_back")
                .setBottomNavColor(mContext.resources.getColor(R.color.color_gray_f3))
                .setLightColor(true)
                .setStatusBarColor(Color.WHITE)
                .setLogBtnToastHidden(true)
                .setStatusBarUIFlag(0)
                .setWebNavTextSize(17)
                .setAuthPageActIn("new_activity_enter", "new_activity_exit")
                .setAuthPageActOut("new_activity_enter", "new_activity_exit")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setScreenOrientation(orientation)
                .create()
        )
        // Requests the token with a 5000 ms timeout; the outcome arrives in tokenResultListener,
        // so this call must stay after every UI setting above.
        authHelper?.getLoginToken(mContext, 5000)
    }

}

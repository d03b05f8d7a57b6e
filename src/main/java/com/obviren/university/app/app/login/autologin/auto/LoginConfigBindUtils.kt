/*
 * Runs a mobile-carrier one-tap phone authentication page and binds the resulting carrier token to
 * the user's account on the server. startOneKeyLogin creates a RequestManager and a
 * PhoneNumberAuthHelper wired to tokenListener, picks the carrier terms title, then
 * setupAuthHelper installs click handlers, a custom layout and UI styling before calling
 * getLoginToken. A "600000" token result reaches bindWithToken, which posts a third-party login,
 * stores the returned profile fields, binds the push account, posts refresh events, routes any
 * pending draftText URL and tears the helper down. Every exit path shares one teardown order:
 * quitLoginPage, clear the auth listener, null authHelper, so the next startOneKeyLogin builds a
 * fresh helper.
 */
package com.obviren.university.app.app.login.autologin.auto

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.api.AppApi
import app.api.LoginRequest
import app.login.PhoneAutoLoginParams
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate
import com.zd.university.library.LogUtil
import com.zd.university.library.LoadingDialogUtil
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
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalInfoResult
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.UrlRouter
import com.obviren.university.app.util.ViewExtensions.startActivity
import org.json.JSONObject

/**
 * Implements HttpContext so that RequestManager(this) can use mContext as its context and
 * contextState as its state flag.
 */
class LoginConfigBindUtils : HttpContext {

    companion object {
        /**
         * One lazily built instance shared through the companion, so authHelper, requestHelper,
         * checked and carrierPrivacyTitle belong to whichever login flow ran last.
         */
        val instance: LoginConfigBindUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LoginConfigBindUtils() }
        /**
         * Dispatches the auth SDK's UI click codes. jsonObj is parsed before the when, so
         * malformed JSON throws before any branch runs.
         */
        private fun handleUiClick(
            bindUtils: LoginConfigBindUtils,
            code: String?,
            context: Context?,
            jsonObj: String
        ) {
            val json = JSONObject(jsonObj)
            when (code) {
                "700000" -> {
                    // Per its log text, this code is the default back button: it cancels requests,
                    // clears the pending draftText and tears down the helper.
                    bindUtils.requestHelper?.cancel()
                    AppConfig.draftText = ""
                    LogUtil.logChunked("点击了授权页默认返回按钮")
                    AppConfig.draftText = ""
                    bindUtils.authHelper?.quitLoginPage()
                    bindUtils.authHelper?.setAuthListener(null)
                    // Nulling the field is what lets the next startOneKeyLogin take its
                    // initialization branch again.
                    bindUtils.authHelper = null
                }
                "700001" -> LogUtil.logChunked("点击了授权页默认切换其他登录方式")
                "700002" -> {
                    // Warns only when the box is unchecked. A missing "isChecked" key makes
                    // optBoolean return false, so the toast shows then too.
                    if (!json.optBoolean("isChecked")) {
                        ToastHelper.showText("请阅读并同意《${bindUtils.carrierPrivacyTitle}》、《隐私政策》和《服务使用协议》")
                    }
                }
                "700003" -> {
                    // Records the latest checkbox state in the shared checked field.
                    bindUtils.checked = json.optBoolean("isChecked")
                    LogUtil.logChunked("checkbox状态变为" + json.optBoolean("isChecked"))
                }
                "700004" -> LogUtil.logChunked("点击协议，name: " + json.optString("name") + ", url: " + json.optString(
                        "url"))
                else -> {
                    // Any other code, null included, cancels requests and opens LoginAutoActivity
                    // with key1 = 1. Unlike the back-button branch, it leaves authHelper in place.
                    bindUtils.requestHelper?.cancel()
                    bindUtils.mContext.startActivity<LoginAutoActivity>(ZDActivity.key1 to 1)
                }
            }
        }

        /**
         * Handles the custom layout's right-hand button. It tears the helper down first and then
         * opens LoginAutoActivity with key1 = 1.
         */
        private fun onOtherLoginClick(
            bindUtils: LoginConfigBindUtils,
            view: View
        ) {
            bindUtils.requestHelper?.cancel()
            bindUtils.authHelper?.quitLoginPage()
            bindUtils.authHelper?.setAuthListener(null)
            bindUtils.authHelper = null
            bindUtils.mContext.startActivity<LoginAutoActivity>(ZDActivity.key1 to 1)
        }

        /**
         * Handles the custom back button with the same steps as the "700000" branch, minus the
         * logging.
         */
        private fun onBackClick(
            bindUtils: LoginConfigBindUtils,
            view: View
        ) {
            bindUtils.requestHelper?.cancel()
            AppConfig.draftText = ""
            bindUtils.authHelper?.quitLoginPage()
            bindUtils.authHelper?.setAuthListener(null)
            bindUtils.authHelper = null
        }
    }

    /**
     * Replaced on every startOneKeyLogin call, even when authHelper already exists. The teardown
     * paths cancel it through this field.
     */
    var requestHelper: RequestManager? = null

    /**
     * Non-null while an auth page flow is active. startOneKeyLogin builds a new helper only when
     * this is null.
     */
    var authHelper: PhoneNumberAuthHelper? = null

    val authSdkInfo =
            "YOUR_AUTH_SDK_SECRET"

    /**
     * Resolved from the application on first use; getContext returns the same object to
     * RequestManager.
     */
    val mContext: Context by lazy { App.instance().applicationContext }
    override fun getContext(): Context = mContext
    /**
     * Assigned from tokenListener just before PhoneNumberAuthHelper.getInstance, which receives it
     * as the result listener.
     */
    lateinit var tokenResultListener: TokenResultListener

    /**
     * Stays "" unless the carrier name is CUCC, CTCC or CMCC; the unchecked-box toast embeds it
     * inside the 《》 brackets.
     */
    var carrierPrivacyTitle = ""
    var checked: Boolean = false

    /**
     * Entry point. If a helper already exists, it only logs, so the page is not shown a second
     * time.
     */
    fun startOneKeyLogin() {
        requestHelper = RequestManager(this)
        if (authHelper == null) {
            tokenResultListener = tokenListener
            authHelper = PhoneNumberAuthHelper.getInstance(mContext, tokenResultListener)
            // SDK logging is turned off, and the SDK info is set before the carrier name is read
            // and the page is configured.
            authHelper?.reporter?.setLoggerEnable(false)
            authHelper?.setAuthSDKInfo(authSdkInfo)
            // Only these three names set a title; with any other name, including null, the
            // previous value is kept.
            when (authHelper?.currentCarrierName) {
                "CUCC" -> carrierPrivacyTitle = "中国联通认证服务条款"
                "CTCC" -> carrierPrivacyTitle = "中国电信认证服务条款"
                "CMCC" -> carrierPrivacyTitle = "中国移动认证服务条款"
            }
            setupAuthHelper()
        } else {
            LogUtil.logChunked("一键登录初始化！=null")
        }
    }

    /**
     * Order matters: the click listener and layout are set and styled before getLoginToken opens
     * the page. Removing the old xml and view configs first stops repeated setups from stacking
     * layouts.
     */
    private fun setupAuthHelper() {

        authHelper?.setUIClickListener { code, context, jsonObj -> handleUiClick(this@LoginConfigBindUtils,
                code,
                context,
                jsonObj) }
        authHelper?.removeAuthRegisterXmlConfig()
        authHelper?.removeAuthRegisterViewConfig()
        authHelper?.addAuthRegisterXmlConfig(AuthRegisterXmlConfig.Builder().setLayout(R.layout.view_login_port,
                object : AbstractPnsViewDelegate() {
                    override fun onViewCreated(view: View) {
                        // The cast throws if btn_right in view_login_port is not a TextView.
                        val otherLoginBtn = findViewById(R.id.btn_right) as TextView
                        otherLoginBtn.text = "其他号码绑定"
                        findViewById(R.id.btn_right).setOnClickListener { view -> onOtherLoginClick(this@LoginConfigBindUtils,
                                view) }

                        // Hides layout_bottom from the custom layout.
                        findViewById(R.id.layout_bottom).visibility = View.GONE
                        val back = findViewById(R.id.btn_back)
                        back.setOnClickListener { view -> onBackClick(this@LoginConfigBindUtils,
                                view) }
                    }
                }).build())

        // Uses sensor portrait everywhere except API 26 (O) exactly, where
        // SCREEN_ORIENTATION_BEHIND is passed to setScreenOrientation instead.
        var orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND
        }

        // The offsets and sizes here are the values passed to the SDK's UI builder: number at 180,
        // slogan at 215, button at 244, privacy block at 308. The two app privacy entries use
        // AppConfig's URLs.
        authHelper?.setAuthUIConfig(AuthUIConfig.Builder()
                .setAppPrivacyOne("《隐私政策》", AppConfig.privacyPolicyUrl)
                .setAppPrivacyTwo("《服务使用协议》", AppConfig.userAgreementUrl)
                .setPrivacyOffsetY(308)
                .setPrivacyTextSize(13)
                .setPrivacyMargin(30)
                .setPrivacyBefore("同意")
                .setCheckBoxWidth(16)
                .setCheckBoxHeight(16)
                .setProtocolLayoutGravity(Gravity.CENTER_VERTICAL)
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
                .setLogBtnText("一键绑定")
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
                .create())

        // Requests the token with a 5000 ms timeout. Outcomes, including page-shown events, arrive
        // at tokenListener.
        authHelper?.getLoginToken(mContext, 5000)
    }

    /**
     * Fetches the wallet with a GET parsed as PersonalInfoResult. On success it stores VIP and
     * avatar data, posts refresh events, routes draftText and tears the helper down.
     */
    private fun requestUserInfo() {
        val request = AppApi().getWallet()
        requestHelper?.send(HttpType.GET, request, PersonalInfoResult::class.java, object : ResultCallback<Any> {
            override fun onResult(result: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if (result.isSuccess) {
                    val httpResult = result.data as PersonalInfoResult
                    LoadingDialogUtil.dismissLoading()
                    // The call counts as successful only when code == 1 and data is non-null;
                    // anything else shows the re-login toast.
                    if (httpResult.code == 1 && httpResult.data != null) {
                        val data = httpResult.data!!
                        val vipWallet = data.vip
                        if (vipWallet != null) {
                            // VIP time and status are written only when vip is present, so earlier
                            // stored values survive a null vip.
                            mContext.createDialogBuilder().putObject(StorageKeys.vipTime, vipWallet)
                            mContext.createDialogBuilder().putInt2(StorageKeys.isVip, vipWallet.status)
                        }
                        AppConfig.evaluated = false
                        mContext.createDialogBuilder().putString2(StorageKeys.babyHeadThumb, data.babyAvatar)
                        RxUtil.post("2131363739")
                        RxUtil.post("2131363044")
                        RxUtil.post(R.id.home_fragment_my_refresh_name.toString())
                        LogUtil.logChunked("scheme接收登录成功请求LoginConfigUtils，执行跳转${AppConfig.draftText}")
                        // draftText holds a URL saved for after login; it is routed only when
                        // non-empty.
                        if (AppConfig.draftText.isNotEmpty()) {
                            UrlRouter.handleUrl(mContext, AppConfig.draftText)
                        }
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
     * Sends a thirdPartyLogin POST built from the carrier token plus stored payment identifiers.
     * The response is handled asynchronously in the callback below.
     */
    fun bindWithToken(token: String) {
        // Starts with empty type and open_id. Each stored payment field overrides them only when it
        // is non-empty, so blanks never replace "".
        val info = PhoneAutoLoginParams("", "", token)
        val paymentInfo = AppConfig.paymentInfo
        if (paymentInfo.readType().isNotEmpty()) {
            info.type = paymentInfo.readType()
        }
        if (paymentInfo.readOpenId().isNotEmpty()) {
            info.open_id = paymentInfo.readOpenId()
        }
        // A non-empty stored access token replaces the value set at construction.
        if (paymentInfo.readAccessToken().isNotEmpty()) {
            info.access_token = paymentInfo.readAccessToken()
        }

        val request = LoginRequest().thirdPartyLogin(info)
        requestHelper?.send(HttpType.POST, request, LoginAutoResult::class.java, object : ResultCallback<Any> {
            override fun onResult(result: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if (result.isSuccess) {
                    val httpResult = result.data as LoginAutoResult
                    if (httpResult.code == 1 && httpResult.data != null) {
                        // Each returned field is stored only when non-empty, so a blank response
                        // value leaves the previously stored value intact.
                        if (httpResult.data!!.mobile.isNotEmpty()) {
                            mContext.createDialogBuilder().putString2(StorageKeys.mobile, httpResult.data!!.mobile)
                            // Binds the push account to the mobile number. Success or failure is
                            // only logged, and neither affects the login result.
                            PushServiceFactory.getCloudPushService()
                                    .bindAccount(httpResult.data!!.mobile, object : CommonCallback {
                                        override fun onSuccess(response: String) {
                                            LogUtil.logChunked("bind account ${httpResult.data?.mobile} success\n")
                                        }

                                        override fun onFailed(errorCode: String, errorMsg: String) {
                                            LogUtil.logChunked("bind account ${httpResult.data!!.mobile} failed" +
                                                            ".errorCode: $errorCode, errorMsg:$errorMsg")
                                        }
                                    })
                        }
                        if (httpResult.data!!.name.isNotEmpty()) {
                            mContext.createDialogBuilder().putString2(StorageKeys.name, httpResult.data!!.name)
                        }
                        if (httpResult.data!!.headThumb.isNotEmpty()) {
                            mContext.createDialogBuilder().putString2(StorageKeys.headThumb, httpResult.data!!.headThumb)
                        }
                        if (httpResult.data!!.babyAvatar.isNotEmpty()) {
                            mContext.createDialogBuilder().putString2(StorageKeys.babyHeadThumb, httpResult.data!!.babyAvatar)
                        }
                        // A non-empty accessToken is what completes the bind: the token is stored,
                        // events are posted, draftText is routed and the helper is torn down.
                        // Without it, the auth page stays open.
                        if (httpResult.data!!.accessToken.isNotEmpty()) {
                            mContext.createDialogBuilder().putString2(StorageKeys.token, httpResult.data!!.accessToken)
                            ToastHelper.showText("绑定成功")
                            AppConfig.evaluated = false
                            RxUtil.post("2131363044")
                            RxUtil.post(R.id.home_fragment_my_refresh_name.toString())
                            RxUtil.post("2131363739")
                            RxUtil.post("2131363667")
                            if (AppConfig.draftText.isNotEmpty()) {
                                UrlRouter.handleUrl(mContext, AppConfig.draftText)
                            }
                            authHelper?.quitLoginPage()
                            authHelper?.setAuthListener(null)
                            authHelper = null
                        }
                    } else {
                        // A server reply with code != 1 or null data logs and shows the server's
                        // message; nothing is stored.
                        LogUtil.logChunked("scheme去绑定失败")
                        ToastHelper.showText(httpResult.message)
                    }
                } else {
                    val failResult = result.data as LoginAutoResult
                    ToastHelper.showText(failResult.message)
                }
            }
        })
        // Runs as soon as the request is handed to send, before the callback above has run.
        ToastHelper.showText("登录绑定成功")
    }

    /**
     * Receives results from the auth SDK. onTokenSuccess also fires for "600001", which its log
     * text describes as the page being shown; only "600000" carries the token. Parse errors are
     * caught and printed.
     */
    private val tokenListener = object : TokenResultListener {
        override fun onTokenSuccess(data: String?) {
            try {
                val retBean = TokenRet.fromJson(data)
                if ("600001" == retBean?.code) {
                    LogUtil.logChunked("唤起授权页成功：$data")
                }
                if ("600000" == retBean?.code) {
                    LogUtil.logChunked("获取token成功：$data")
                    // Reaching this line means retBean.code equalled "600000", so retBean is
                    // non-null.
                    val ssoToken = retBean!!.token
                    bindWithToken(ssoToken)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Whatever the code, this path clears draftText and tears the helper down; the teardown
        // sits after the try, so it runs even when parsing throws.
        override fun onTokenFailed(data: String?) {
            LogUtil.logChunked("获取token失败：$data")
            try {
                val retBean = TokenRet.fromJson(data)
                // "700000" is the back-button code from handleUiClick, so only other failures open
                // LoginAutoActivity. A null parse result throws here, is caught, and opens
                // nothing.
                if ("700000" != retBean.code) {
                    mContext.startActivity<LoginAutoActivity>(ZDActivity.key1 to 1)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            AppConfig.draftText = ""
            authHelper?.quitLoginPage()
            authHelper?.setAuthListener(null)
            authHelper = null
        }
    }

    /**
     * Always reports true to the HTTP layer.
     */
    override val contextState: Boolean
        get() = true
}

/*
 * Runs a single phone-and-password screen in three modes, chosen in initview from an intent extra:
 * 0 resets a password, 2 changes the password of the stored phone number, and any other value
 * registers a new account. onNextOne checks the input and asks the model for an SMS code.
 * onResponseSMSVef then opens PhoneNumberVefActivity with the phone, the password and a type
 * matching the mode, and closes this screen. QQ, Sina and WeChat login go the other way: the SDK
 * profile reaches authListener, then an auth check, then stored profile fields, then a
 * personal-info request, then MainActivity. A shared progress dialog is shown before each request
 * and dismissed by the responses or by onDestroy.
 */
package com.obviren.university.app.app.login.registered

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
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
import com.obviren.university.app.app.login.verification.PhoneNumberVefActivity
import com.obviren.university.app.app.login.verification.bean.SMSBean
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalInfoResult
import com.obviren.university.app.app.web.WebActivity
import com.obviren.university.app.util.AnswerEvalStore
import com.obviren.university.app.util.PlayStatusHolder
import com.obviren.university.app.util.isPasswordValid
import com.obviren.university.app.util.isPhoneValid
import com.obviren.university.app.util.maskPhone
import com.obviren.university.app.view.ZDActivity
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

/**
 * 注册界面
 */
class RegisteredActivity : ZDActivity(), RegisteredView {

    override fun onDestroy() {
        super.onDestroy()
        // Closes the shared progress dialog so it does not stay open after the screen goes away.
        DialogHelper.dismiss()
    }

    /**
     * Stays -1 until initview reads the intent extra; onNextOne and onResponseSMSVef branch on 0,
     * 2 or any other value.
     */
    private var mode: Int = -1
    /**
     * Starts true to match the password transformation set in initview; onHidePsw flips it on
     * every tap.
     */
    private var passwordHidden = true
    /**
     * Set in onNextOne and passed on as extras by onResponseSMSVef after the SMS request succeeds.
     */
    private var phone = ""
    private var password = ""
    /**
     * Created in onCreate; any call into it before then throws because it is lateinit.
     */
    lateinit var model: RegisteredModel
    private lateinit var ui: RegisteredViews<RegisteredActivity>

    /**
     * The init block runs before onCreate, so ui is only read when an event arrives. The event is
     * the activity_play string, which onPlayView itself posts, and the subscription is tied to
     * disposables.
     */
    init {
        RxUtil.subscribe(String::class.java, disposables) {
            if (it == R.id.activity_play.toString()) {
                if (PlayStatusHolder.instance().isPlay == 2) {
                    ui.setPlayBar(View.GONE, View.VISIBLE, this)
                }
            }
        }
    }

    var authListener: UMAuthListener = object : UMAuthListener {

        // QQ and WeChat read the id from "openid" and Sina reads it from "uid". Each stores type
        // code 4, 3 or 2 with the id and token, then starts the auth check. Platforms other than
        // these three fall into the empty branch.
        override fun onComplete(share_media: SHARE_MEDIA, i: Int, map: Map<String, String>) {
            // The type, id and token are saved before the check so that later steps can reuse the
            // same credentials.
            val sp = AnswerEvalStore.instance.authInfo()
            val uid = map["openid"]
            val access_token = map["accessToken"]
            val uid1 = map["uid"]
            when (share_media) {
                SHARE_MEDIA.SINA -> if (uid1 != null && access_token != null) {
                    sp.setType("4")
                    sp.setUid(uid1)
                    sp.setAccessToken(access_token)
                    onRequestAuthCheck(uid1, "4", access_token)
                } else {
                    DialogHelper.dismiss()
                    ToastUtil.show("获取用户资料失败")
                }
                SHARE_MEDIA.QQ -> if (uid != null && access_token != null) {
                    sp.setType("3")
                    sp.setUid(uid)
                    sp.setAccessToken(access_token)
                    onRequestAuthCheck(uid, "3", access_token)
                } else {
                    DialogHelper.dismiss()
                    ToastUtil.show("获取用户资料失败")
                }
                SHARE_MEDIA.WEIXIN -> if (uid != null && access_token != null) {
                    sp.setType("2")
                    sp.setUid(uid)
                    sp.setAccessToken(access_token)
                    onRequestAuthCheck(uid, "2", access_token)
                } else {
                    DialogHelper.dismiss()
                    ToastUtil.show("获取用户资料失败")
                }
                else -> {
                }
            }
        }

        override fun onError(share_media: SHARE_MEDIA, i: Int, throwable: Throwable) {
            DialogHelper.dismiss()
            AppLogger.log("授权失败" + throwable)
        }

        override fun onCancel(share_media: SHARE_MEDIA, i: Int) {
            DialogHelper.dismiss()
            AppLogger.log("授权取消")
        }

        // The progress dialog opened here is closed by onError, onCancel, a missing id or token,
        // a refused auth check, or later by onResponsePersonInfo.
        override fun onStart(share_media: SHARE_MEDIA) {
            DialogHelper.show(this@RegisteredActivity)
        }
    }

    /**
     * Must run after ui is built in onCreate. For example, an extra of 2 sets the reset title,
     * shows the masked stored phone, hides the submit button and protocol, and updates the player
     * bar.
     */
    fun initview() {
        ui.passwordInput().transformationMethod = PasswordTransformationMethod.getInstance()
        // A missing extra gives -1, which falls into the registration branch.
        mode = intent.getIntExtra(ZDActivity.dataKey(), -1)
        if (mode == 0) {
            ui.titleView().text = "重设密码"
            ui.passwordInput().hint = "设置新的登录密码，不少于6位"
            onResetPsw()
        } else if (mode == 2) {
            ui.titleView().text = "重设密码"
            ui.passwordInput().hint = "设置登录密码，不少于6位"
            onResetPswModfiy()
            onPlayView()
        } else {
            ui.titleView().text = "手机号注册"
            ui.passwordInput().hint = "请输入新密码，不少于6位"
            onSettingStyle()
        }
    }

    /**
     * Passes results on to the share SDK; without this, authListener never receives the result of
     * the third-party login.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackFinish() {
        onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = RegisteredViews(this)
        ui.setContentView(this)
        ui.attachPlayComponent()
        model = RegisteredModel(this.request, this)
        initview()
    }

    /**显示或隐藏密码**/
    override fun onHidePsw() {
        // Switches between plain and masked text and swaps the eye icon to match the new state.
        if (passwordHidden) {
            passwordHidden = false
            ui.passwordInput().transformationMethod = HideReturnsTransformationMethod.getInstance()
            ui.eyeIcon().setImageResource(R.mipmap.icon_look_eyes)
        } else {
            passwordHidden = true
            ui.passwordInput().transformationMethod = PasswordTransformationMethod.getInstance()
            ui.eyeIcon().setImageResource(R.mipmap.icon_closed_eyes)
        }
    }

    /**下一步**/
    override fun onNextOne(phone: String, psw: String) {
        // SMS type codes follow the mode: 0 sends 3, 2 sends 4 and registration sends 1. Nothing
        // is requested when a validator rejects the input.
        if (mode == 0) {
            if (phone.isPhoneValid() && psw.isPasswordValid())
                onRequestSMSVef(phone, 3)
        } else if (mode == 2) {
            // In mode 2 the typed phone is ignored and the number stored in prefs is validated and
            // sent instead.
            val phone = HttpClient.of(this).getString(AppConfig.UserPrefs.phoneKey())
            if (phone.isPhoneValid() && psw.isPasswordValid("请输入不少于6位的密码", "请输入密码"))
                onRequestSMSVef(phone, 4)
        } else {
            // An empty password gets its own toast before the validators run. The registration
            // event is recorded whenever the password is non-empty.
            if (psw.isNotEmpty()) {
                if (phone.isPhoneValid() && psw.isPasswordValid("设置的登录密码不能少于6位"))
                    onRequestSMSVef(phone, 1)
                StatService.onEvent(this, "register_phone", "注册", 1)
            } else {
                ToastUtil.show("请设置登录密码，不少于6位")
            }
        }
        // Stored whether or not validation passed; the values are only used once an SMS response
        // arrives.
        this.phone = phone
        password = psw
    }

    /**播放器是否显示**/
    fun onPlayView() {
        // Announces the player event, then shows the bar only when the holder has a non-empty
        // title.
        RxUtil.post(R.id.activity_play.toString())
        when {
            PlayStatusHolder.instance().title.isNotEmpty() -> ui.setPlayBar(View.GONE, View.VISIBLE, this)
            else -> ui.setPlayBar(View.GONE, View.GONE, this)
        }
    }

    /**qqLayout**/
    override fun onQQLayout() {
        // Checks that the client is installed before asking the SDK for the profile, so a missing
        // app gets a toast instead of an auth attempt.
        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ))
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener)
        else
            ToastUtil.show("请先安装QQ客户端")
    }

    /**授权检测**/
    override fun onRequestAuthCheck(uid: String, type: String, access_token: String) {
        model.onRequestAuthCheck(uid, type, access_token)
    }

    /**个人资料请求**/
    override fun onRequestPersonInfo() {
        // The dialog opened here is dismissed in onResponsePersonInfo on both success and failure.
        DialogHelper.show(this)
        model.onRequestPersonInfo()
    }

    /**验证码发送**/
    override fun onRequestSMSVef(phone: String, type: Int) {
        // Shows the dialog before the request; onResponseSMSVef dismisses it when the request
        // fails.
        DialogHelper.show(this)
        model.onRequestSMSVef(phone, type)
    }

    /**重置密码**/
    fun onResetPsw() {
        ui.protocolHint().visibility = View.GONE
        ui.protocolBox().visibility = View.GONE
    }

    /**密码修改**/
    fun onResetPswModfiy() {
        // The stored phone is shown masked because in this mode the user does not type it.
        val phone = HttpClient.of(this).getString(AppConfig.UserPrefs.phoneKey())
        ui.phoneHint().text = "你的手机号为：${phone.maskPhone()}"
        ui.protocolHint().visibility = View.GONE
        ui.protocolBox().visibility = View.GONE
        ui.submitButton().visibility = View.GONE
        ui.phoneHint().visibility = View.VISIBLE
    }

    /**授权检测**/
    override fun onResponseAuthCheck(result: LoginResult) {
        // Code 1 saves each non-empty profile field, code 2 sends the user to LoginActivity with
        // extra 2, and any other code shows the server message. On code 1 the dialog stays open
        // while the chain continues.
        if (result.code == 1) {
            if (result.data != null) {
                if (result.data!!.mobile.isNotEmpty()) {
                    HttpClient.of(this).put(AppConfig.UserPrefs.phoneKey(), result.data!!.mobile)
                    val pushService = PushServiceFactory.getCloudPushService()
                    // Binds push delivery to the mobile number; the callback only logs the
                    // outcome.
                    pushService.bindAccount(result.data!!.mobile, BindCallback(result))
                }
                if (result.data!!.name.isNotEmpty()) {
                    HttpClient.of(this).put(AppConfig.UserPrefs.nameKey(), result.data!!.name)
                }
                if (result.data!!.avatar.isNotEmpty()) {
                    HttpClient.of(this).put(AppConfig.UserPrefs.avatarKey(), result.data!!.avatar)
                }
                // Only a non-empty access token continues the chain: it triggers a refresh of the
                // name on the My tab and a personal-info request.
                if (result.data!!.accessToken.isNotEmpty()) {
                    HttpClient.of(this).put(AppConfig.UserPrefs.accessTokenKey(), result.data!!.accessToken)
                    RxUtil.post(R.id.home_fragment_my_refresh_name.toString())
                    onRequestPersonInfo()
                }
            }
        } else if (result.code == 2) {
            DialogHelper.dismiss()
            startActivity<LoginActivity>(ZDActivity.extraKey() to 2)
        } else {
            DialogHelper.dismiss()
            ToastUtil.show(result.message)
        }
    }

    /**
     * Keeps the login result only so the log lines can include the mobile number.
     */
    class BindCallback(private val result: LoginResult) : CommonCallback {
        override fun onSuccess(responseInfo: String) {
            AppLogger.log("bind account " + result.data?.mobile + " success" + "\n")
        }

        override fun onFailed(errorCode: String, errorMsg: String) {
            AppLogger.log("bind account " + ("${result.data!!.mobile} failed." + "errorCode: " + errorCode) + ", errorMsg:" + errorMsg)
        }

    }

    /**个人资料**/
    override fun onResponsePersonInfo(result: PersonalInfoResult) {
        // On success the VIP status and baby avatar are saved when data is present. Refresh events
        // are posted for the home and course screens before MainActivity opens and this screen
        // closes.
        if (result.code == 1) {
            if (result.data != null) {
                HttpClient.of(this).put(AppConfig.UserPrefs.vipStatusKey(), result.data!!.vip.status)
                HttpClient.of(this).put(AppConfig.UserPrefs.babyAvatarKey(), result.data!!.babyAvatar)
            }
            RxUtil.post(R.id.home_fragment_request.toString())
            RxUtil.post(R.id.fragment_course_request.toString())
            startActivity<MainActivity>()
            onBack()
            ToastUtil.show("登录成功")
            DialogHelper.dismiss()
        } else {
            DialogHelper.dismiss()
            ToastUtil.show(result.message)
        }
    }

    /**
     * The type extra sent on is 0, 2 or 1 to match the mode. On success this screen closes without
     * calling dismiss itself.
     */
    override fun onResponseSMSVef(bean: SMSBean) {
        AppLogger.log("示例应用：短信发送成功，挑战111")
        if (bean.code == 1 && bean.data != null) {
            if (mode == 0) {
                startActivity<PhoneNumberVefActivity>(ZDActivity.dataKey() to phone, ZDActivity.extraKey() to password, ZDActivity.typeKey() to 0, ZDActivity.numberKey() to phone)
                onBack()
            } else if (mode == 2) {
                AppLogger.log("示例应用：短信发送成功，挑战2222")
                // Mode 2 reads the stored phone again, because the phone field holds whatever was
                // typed, not the number that was verified.
                val phone = HttpClient.of(this).getString(AppConfig.UserPrefs.phoneKey())
                startActivity<PhoneNumberVefActivity>(ZDActivity.dataKey() to phone, ZDActivity.extraKey() to password, ZDActivity.typeKey() to 2, ZDActivity.numberKey() to phone)
                onBack()
            } else {
                startActivity<PhoneNumberVefActivity>(ZDActivity.dataKey() to phone, ZDActivity.extraKey() to password, ZDActivity.typeKey() to 1, ZDActivity.numberKey() to phone)
                onBack()
            }
            AppLogger.log("示例应用：短信发送成功，挑战44444")
        } else {
            DialogHelper.dismiss()
            ToastUtil.showWithIcon(this, bean.message, R.mipmap.icon_toast_wrong)
        }
    }

    /**协议文字设置**/
    fun onSettingStyle() {
        ui.protocolHint().visibility = View.VISIBLE
        ui.protocolBox().visibility = View.VISIBLE
        // The spaces around the two titles keep "和" apart from them; each title gets its own
        // clickable span.
        val builderPrivateStr = "《用户隐私协议》 "
        val builderLinkStr = "和"
        val builderServiceStr = " 《服务使用协议》"
        //构建一SpannableString对象
        val builderPrivate = SpannableString(builderPrivateStr)
        val builderLink = SpannableString(builderLinkStr)
        val builderService = SpannableString(builderServiceStr)
        //设置部分文字点击事件
        var clickableSpanPrivate: ClickableSpan? = null
        var clickableSpanService: ClickableSpan? = null
        clickableSpanPrivate = object : ClickableSpan() {

            override fun onClick(widget: View?) {

                // Makes the click highlight transparent so the tapped link shows no tinted
                // background.
                if (widget is TextView) {
                    widget.setHighlightColor(Color.TRANSPARENT)
                }

                // Opens the privacy URL from AnswerEvalStore in WebActivity, with the page title
                // passed as the extra.
                startActivity<WebActivity>(ZDActivity.dataKey() to AnswerEvalStore.instance.privacyUrl(), ZDActivity.extraKey() to "隐私协议")
            }

            override fun updateDrawState(ds: TextPaint) {

                super.updateDrawState(ds)
                // Draws the link in the theme color without an underline, so it reads as styled
                // text.
                ds.color = resources.getColor(R.color.app_theme_color)
                ds.isUnderlineText = false

            }
        }
        clickableSpanService = object : ClickableSpan() {
            override fun onClick(widget: View?) {

                if (widget is TextView) {
                    widget.setHighlightColor(Color.TRANSPARENT)
                }

                // Opens the service URL from AnswerEvalStore in WebActivity with its own title.
                startActivity<WebActivity>(ZDActivity.dataKey() to AnswerEvalStore.instance.serviceUrl(), ZDActivity.extraKey() to "服务协议")
            }

            override fun updateDrawState(ds: TextPaint) {

                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.app_theme_color)
                ds.isUnderlineText = false

            }
        }
        // The span covers the whole string, from 0 to its length; the exclusive flags keep text
        // inserted at either edge out of the link.
        builderPrivate.setSpan(clickableSpanPrivate, 0, builderPrivate.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builderService.setSpan(clickableSpanService, 0, builderService.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        //设置TextView可点击
        ui.protocolText().append(builderPrivate)
        ui.protocolText().append(builderLink)
        ui.protocolText().append(builderService)
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        ui.protocolText().movementMethod = LinkMovementMethod.getInstance()
    }

    /**sinalayout**/
    override fun onSinaLayout() {
        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA))
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener)
        else
            ToastUtil.show("请先安装新浪微博客户端")
    }

    override fun onStart() {
        super.onStart()
        // Records this screen's name each time it becomes visible.
        activityName = "RegisteredActivity"
    }

    /**微信layout**/
    override fun onWxLayout() {
        // Same install check and SDK call as QQ and Sina, using the WeChat platform.
        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN))
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener)
        else
            ToastUtil.show("请先安装微信客户端")
    }
}

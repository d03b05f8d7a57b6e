/*
 * Runs a screen that either logs in with a phone number and password or, in binding mode, collects
 * both and requests an SMS code before handing off to verification. initView reads the mode from
 * the intent and sets the title, which layouts are visible and the submit button's click handler.
 * Requests go through LoginModel, which answers through the LoginView callbacks here; each request
 * shows a loading dialog that a response callback later dismisses. A successful login stores the
 * user fields, binds the push account and then fetches personal info, and only when that succeeds
 * are refresh events posted and MainActivity opened.
 */
package com.obviren.university.app.app.login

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

import com.alibaba.sdk.android.push.CloudPushService
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.zd.university.library.AppLogger
import com.zd.university.library.DialogHelper
import com.zd.university.library.HttpClient
import com.zd.university.library.toast.ToastUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.AppConfig
import com.obviren.university.app.app.MainActivity
import com.obviren.university.app.app.login.bean.LoginResult
import com.obviren.university.app.app.login.registered.RegisteredActivity
import com.obviren.university.app.app.login.verification.PhoneNumberVefActivity
import com.obviren.university.app.app.login.verification.bean.SMSBean
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalInfoResult
import com.obviren.university.app.app.web.WebActivity
import com.obviren.university.app.util.AnswerEvalStore
import com.obviren.university.app.util.isPassword
import com.obviren.university.app.util.isPhoneNumber
import com.obviren.university.app.view.ZDActivity

import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

class LoginActivity : ZDActivity(),LoginView {

    private lateinit var ui : LoginUi<LoginActivity>
    private lateinit var model : LoginModel

    /**
     * Holds the extraType extra, default 0. It is separate from the local entryType in initView,
     * which chooses the mode from extraKey2.
     */
    private var entryType = 0

    /**
     * True while the password field masks its text; it starts true to match the masking that
     * onCreate applies.
     */
    private var passwordHidden = true

    //信息输入
    private var phone = ""
    /**
     * Set on each submit click. onResponseSMSVef reads them again to pass to verification, so they
     * must hold the submitted values before the SMS request goes out.
     */
    private var password = ""

    fun initView() {
        //获取入口  1：手机登录，其它：绑定
        val entryType = intent.getIntExtra(extraKey2,-1)
        this.entryType = intent.getIntExtra(extraType,0)
        if (entryType == 1){
            ui.titleText().setText("手机号登录")
            onPhoneLogin()
        }else{
            ui.titleText().setText("绑定手机号")
            onBinding()
        }
    }

    override fun onBackFinish() {
        onBack()
    }

    /**
     * Binding mode shows the tip and agreement links and hides the login options. Its submit
     * handler requests an SMS code instead of logging in.
     */
    fun onBinding() {
        ui.bindingTipLayout().visibility = View.VISIBLE
        ui.agreementLayout().visibility = View.VISIBLE
        ui.loginOptionsLayout().visibility = View.GONE
        ui.submitButton().setText("下一步")
        onSettingStyle()
        ui.submitButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                phone = ui.phoneEdit().text.toString()
                password = ui.passwordEdit().text.toString()
                // When either check fails, this handler sends no request.
                if(isPhoneNumber(phone) && isPassword(password)) {
                    onRequestSMSVef(phone)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ui must be built and set as content before the model and initView, because the click
        // handlers and visibility changes all go through ui.
        ui = LoginUi<LoginActivity>(this)
        ui.setContentView(this)
        ui.initListener()
        // The model receives this activity as its view, so its results come back through the
        // on...Response overrides below.
        model = LoginModel(request,this)
        ui.passwordEdit().transformationMethod = PasswordTransformationMethod.getInstance()
        initView()
    }

    /**
     * Each call flips passwordHidden and swaps both the transformation and the eye icon together,
     * so the icon always matches the field's state. HideReturnsTransformationMethod shows the text
     * in plain form.
     */
    override fun onHidePsw() {
        if (passwordHidden){
            passwordHidden = false
            ui.passwordEdit().transformationMethod = HideReturnsTransformationMethod.getInstance()
            ui.eyeImage().setImageResource(R.mipmap.icon_look_eyes)
        }else{
            passwordHidden = true
            ui.passwordEdit().transformationMethod = PasswordTransformationMethod.getInstance()
            ui.eyeImage().setImageResource(R.mipmap.icon_closed_eyes)
        }
    }

    fun onPhoneLogin() {
        ui.bindingTipLayout().visibility = View.GONE
        ui.agreementLayout().visibility = View.GONE
        ui.loginOptionsLayout().visibility = View.VISIBLE
        ui.submitButton().setText("登录")
        ui.submitButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                phone = ui.phoneEdit().text.toString()
                password = ui.passwordEdit().text.toString()
                if(isPhoneNumber(phone) && isPassword(password)) {
                    onRequestLogin(phone, password)
                }
            }
        })
    }

    /**
     * The loading dialog shown here is dismissed either in the failure branch of onResponseLogin
     * or later in onResponsePersonInfo.
     */
    override fun onRequestLogin(mobile: String, psw: String) {
        DialogHelper.instance.showLoading(this)
        model.onRequestLogin(mobile, psw)
    }

    override fun onRequestPersonInfo() {
        DialogHelper.instance.showLoading(this)
        model.onRequestPersonInfo()
    }

    override fun onRequestSMSVef(phone: String) {
        DialogHelper.instance.showLoading(this)
        model.onRequestSMSVef(phone)
    }

    override fun onResetPsw() {
        // Opens RegisteredActivity with 0 under extraKey1.
        startActivity<RegisteredActivity>(extraKey1 to 0)
    }

    //登录结果
    override fun onResponseLogin(result: LoginResult) {
        // Success needs both code 1 and non-null data. Any other result dismisses the loading
        // dialog and shows the server message.
        if (result.code == 1 && result.data != null){
            if (result.data!!.mobile.isNotEmpty()) {
                HttpClient.preferences(this)
                    .put(AppConfig.UserPrefs.phoneKey(), result.data!!.mobile)
                // The mobile number is used as the push account. The bind callbacks only log the
                // outcome and do not affect the login flow.
                val pushService: CloudPushService = PushServiceFactory.getCloudPushService()
                pushService.bindAccount(result.data!!.mobile, object : CommonCallback {
                    override fun onSuccess(response: String) {
                        AppLogger.instance.log("bind account ${result.data?.mobile} success\n")
                    }

                    override fun onFailed(errorCode: String, errorMessage: String) {
                        AppLogger.instance.log("bind account ${result.data!!.mobile} failed." + "errorCode: $errorCode, errorMsg:$errorMessage")
                    }
                })
            }
            // Each field is stored only when it is non-empty, so an empty value leaves any earlier
            // stored value in place.
            if (result.data!!.name.isNotEmpty()) {
                HttpClient.preferences(this)
                    .put(AppConfig.UserPrefs.nameKey(), result.data!!.name)
            }
            if (result.data!!.avatar.isNotEmpty()){
                HttpClient.preferences(this)
                    .put(AppConfig.UserPrefs.avatarKey(),result.data!!.avatar)
            }
            // Person info is only requested once a non-empty token is stored. The loading dialog
            // shown in onRequestLogin is dismissed in onResponsePersonInfo on this path.
            if(result.data!!.accessToken.isNotEmpty()){
                HttpClient.preferences(this)
                    .put(AppConfig.UserPrefs.accessTokenKey(),result.data!!.accessToken)
                // The refresh event is keyed by the string form of a resource id, and it is posted
                // right after the token is stored.
                RxUtil.instance.post(R.id.home_fragment_my_refresh_name.toString())
                onRequestPersonInfo()
            }
        } else {
            DialogHelper.instance.dismissLoading()
            ToastUtil.show(result.message)
        }
    }

    override fun onResponsePersonInfo(result: PersonalInfoResult) {
        // On code 1 the VIP status and baby avatar are stored only if data is present, but the
        // refresh events and the move to MainActivity happen either way.
        when(result.code){
            1 -> {
                if (result.data != null){
                    HttpClient.preferences(this).put(AppConfig.UserPrefs.vipStatusKey(),result.data!!.vip.status)
                    HttpClient.preferences(this).put(AppConfig.UserPrefs.babyAvatarKey(),result.data!!.babyAvatar)
                }
                DialogHelper.instance.dismissLoading()
                // These three id-string events are posted before MainActivity starts.
                RxUtil.instance.post(R.id.home_fragment_request.toString())
                RxUtil.instance.post(R.id.fragment_course_request.toString())
                RxUtil.instance.post(R.id.home_course_baby_photo.toString())
                // Both entryType branches open MainActivity and then close this screen.
                if (entryType == 0){
                    startActivity<MainActivity>()
                    onBack()
                }else{
                    startActivity<MainActivity>()
                    onBack()
                }
                ToastUtil.show("登录成功")
            }
            else -> {
                DialogHelper.instance.dismissLoading()
                ToastUtil.show("用户数据获取失败，请重新登录")
            }
        }
    }

    /**
     * The dialog is dismissed before branching, so both outcomes clear it.
     */
    override fun onResponseSMSVef(bean: SMSBean) {
        DialogHelper.instance.dismissLoading()
        when(bean.code){
            1 -> {
                if (phone.isNotEmpty() && password.isNotEmpty()) {
                    // Passes type 3, and the phone number under both extraKey1 and extraKey3,
                    // along with the password.
                    startActivity<PhoneNumberVefActivity>(
                        extraKey1 to phone,
                        extraKey2 to password,
                        extraType to 3,
                        extraKey3 to phone
                    )
                }
            }
            else -> {
                // A non-empty server message is shown with an error icon. An empty one falls back
                // to a generic network message.
                if (bean.message.isNotEmpty()){
                    ToastUtil.showWithIcon(this,bean.message,R.mipmap.icon_toast_wrong)
                }else{
                    ToastUtil.show("网络异常，请检查当前网络环境")
                }
            }
        }
    }

    /**
     * Builds the agreement line from three pieces. Only the first and last pieces are clickable,
     * and they open WebActivity with the privacy or service URL from AnswerEvalStore and a title.
     */
    fun onSettingStyle() {
        //隐私协议
        val s1 = SpannableString("《用户隐私协议》 ")
        val s1_1 = SpannableString("和")
        val s1_2 = SpannableString(" 《服务使用协议》")

        val span1 = object : ClickableSpan(){
            override fun onClick(widget: View) {
                if (widget is TextView){
                    // A transparent highlight keeps the tapped link from showing a coloured
                    // background.
                    widget.setHighlightColor(Color.TRANSPARENT)
                }
                startActivity<WebActivity>(extraKey1 to AnswerEvalStore.privacyUrl(),extraKey2 to "隐私协议")
            }

            // Draws the link in the theme colour with no underline, in place of the default link
            // look.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.app_theme_color)
                ds.isUnderlineText = false
            }
        }

        val span1_2 = object : ClickableSpan(){
            override fun onClick(widget: View) {
                if (widget is TextView){
                    widget.setHighlightColor(Color.TRANSPARENT)
                }
                startActivity<WebActivity>(extraKey1 to AnswerEvalStore.serviceUrl(),extraKey2 to "服务协议")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.app_theme_color)
                ds.isUnderlineText = false
            }
        }

        // Each span covers its whole string, including the trailing space in s1 and the leading
        // space in s1_2.
        s1.setSpan(span1,0,s1.length,Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        s1_2.setSpan(span1_2,0,s1_2.length,Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        ui.agreementText().append(s1)
        ui.agreementText().append(s1_1)
        ui.agreementText().append(s1_2)
        // The spans only get click events once LinkMovementMethod is set on the TextView.
        ui.agreementText().movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onStart() {
        super.onStart()
        // Sets the base class's activityName field each time the screen starts.
        activityName = "LoginActivity"
    }
}

/*
 * Runs the SMS code screen for a phone number passed in the intent. onInitView reads the number
 * and smsType, which then pick the title, the sms_type a resend asks for, and the presenter call a
 * finished code sends: 7 changes the phone, 8 logs in with third-party data, and any other value
 * is a plain SMS login. The presenter answers through the View2 callbacks. The login callbacks
 * store account data, bind the mobile to push, post bus events and close the screen.
 * onResponseSMSVef restarts the shared 60-second countdown that locks the resend label.
 */
package com.obviren.university.app.app.login.verification.phone_number

import android.os.Bundle
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager

import androidx.annotation.CallSuper

import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.baidu.mobstat.StatService
import com.zd.university.library.AppManager
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.login.autologin.LoginAutoActivity
import com.obviren.university.app.app.login.bean.LoginAutoResult
import com.obviren.university.app.app.login.verification.bean.SMSBean
import com.obviren.university.app.app.main.MainActivity
import com.obviren.university.app.app.tab.my.person_baby.baby_sex.BabySexActivity
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.UrlRouter
import com.obviren.university.app.util.ViewExtensions
import org.jetbrains.anko.startActivity
import com.obviren.university.app.util.hideSoftKeyboard
import com.obviren.university.app.util.isTouchOutsideView
import com.obviren.university.app.util.maskPhoneNumber
import com.obviren.university.app.util.im.ImService

import kotlinx.android.synthetic.main.activity_phone_verification.*

import app.login.PhoneAutoLoginParams

class PhoneVerificationActivity :
    BaseJMActivity<PhoneVerificationContract.View2, PhoneVerificationContract.Presenter>(),
    PhoneVerificationContract.View2 {


    /**
     * The mobile number comes from intent extra key1. If it is null, the screen only shows an
     * error toast and wires no listeners except the back button.
     */
    var phone: String? = null


    /**
     * Built eagerly with the base class's request. mPresenter reads and replaces this backing
     * field.
     */
    private var presenter: PhoneVerificationContract.Presenter = PhoneVerificationPresenter(request)
    override var mPresenter: PhoneVerificationContract.Presenter
        get() = presenter
        set(value) {
            this.presenter = value
        }

    /**
     * Comes from extra key2 and defaults to -1. A value of 7 means a phone change, 8 means a
     * third-party bind login, and anything else means an SMS login.
     */
    private var smsType: Int = -1

    /**
     * 短信验证倒计时
     */
    private val countDownTimer = object : CountDownTimer(60000, 1000) {
        // Runs once, 60 s after start(). It turns the label back into a clickable resend button in
        // the theme color.
        override fun onFinish() {
            smsVerificationTv.isClickable = true
            smsVerificationTv.text = "重新发送"
            ViewExtensions.run { smsVerificationTv.setTextColorRes(R.color.color_theme) }
        }

        override fun onTick(l: Long) {
            // Set on every 1 s tick, so the label stays unclickable for the whole countdown.
            smsVerificationTv.isClickable = false
            // Shows whole seconds left, truncated: 59400 ms remaining gives "59s".
            smsVerificationTv.text = (l / 1000).toInt().toString() + "s"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_verification)
        onInitView()
        // Focuses the hidden input that collects the code, so the keyboard opened next types into
        // it.
        hideEditText.requestFocus()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(hideEditText, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown so its callbacks stop updating views of a destroyed activity.
        countDownTimer.cancel()
    }

    @CallSuper
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only the start of a press is checked. Moves and releases pass straight through.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            /**
             * 判断焦点位置坐标，点击焦点 View 之外时收起键盘
             */
            if (isTouchOutsideView(v, ev)) {
                hideSoftKeyboard(v!!.windowToken, this)
            }
        }
        // Always forwards the event, so normal touch handling still runs after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(ev)
    }

    override fun onBack() {
        // Closes the keyboard against the decor view's window before finishing, so it does not
        // stay open over the previous screen.
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            window.decorView.windowToken,
            0
        )
        finish()
    }

    /**
     * Must run after setContentView, because it uses the synthetic view references from
     * activity_phone_verification.
     */
    fun onInitView() {
        this.phone = intent.getStringExtra(ZDActivity.key1)
        smsType = intent.getIntExtra(ZDActivity.key2, -1)
        if (this.phone == null) {
            ToastHelper.showText("手机号码异常，请返回重试")
        } else {
            when (smsType) {
                7 -> {
                    activity_base_title.text = "修改手机号"
                }

                8 -> {
                    activity_base_title.text = "第三方绑定验证"
                }

                else -> {
                    activity_base_title.text = "手机号验证登录"
                }
            }
            // Only the displayed text is masked. The full number is still passed to the presenter.
            smsSendTxt.text = "短信验证码发送至 ${this.phone!!.maskPhoneNumber()}"
            // The countdown starts at once, so resend is locked for the first 60 s after opening.
            countDownTimer.start()//倒计时
            // Resend asks for sms_type 2 when smsType is 7 and sms_type 1 otherwise. The timer
            // restarts only when onResponseSMSVef reports success.
            smsVerificationTv.setOnClickListener {
                when (smsType) {
                    7 -> {
                        StatService.onEvent(this, "register_sms", "注册", 1)
                        mPresenter.sendSmsCode(phone!!, 2)
                    }

                    8 -> {
                        StatService.onEvent(this, "register_sms", "注册", 1)
                        mPresenter.sendSmsCode(phone!!, 1)
                    }

                    else -> {
                        StatService.onEvent(this, "register_sms", "注册", 1)
                        mPresenter.sendSmsCode(phone!!, 1)
                    }
                }

            }
            // Called when the hidden input reports a full code. getValueString supplies that code
            // to whichever request smsType selects.
            hideEditText.setCompleteListener(onComplete = { _ ->
                this.phone?.let {
                    when (smsType) {
                        7 -> {
                            mPresenter.onRequestModifPhone(
                                this.phone!!,
                                hideEditText.getValueString()
                            )
                        }

                        8 -> {
                            mPresenter.submitLoginRequest(
                                PhoneAutoLoginParams(
                                    it,
                                    hideEditText.getValueString()
                                ).apply {
                                    // Copies the stored third-party type, open id and access token
                                    // only when each is non-empty. Otherwise the params keep their
                                    // own values.
                                    val entity = AppConfig.getPaymentInfo()
                                    if (entity.readType().isNotEmpty()) {
                                        type = entity.readType()
                                    }
                                    if (entity.readOpenId().isNotEmpty()) {
                                        open_id = entity.readOpenId()
                                    }
                                    if (entity.readAccessToken().isNotEmpty()) {
                                        access_token = entity.readAccessToken()
                                    }
                                }
                            )
                        }

                        else -> {
                            mPresenter.verifySmsCode(this.phone!!, hideEditText.getValueString())
                        }
                    }
                }
            })
        }
        // Wired even when the phone extra is missing, so the user can still leave.
        activity_base_back.setOnClickListener {
            onBack()
        }

    }

    /**
     * Handles the smsType 8 login. Success needs code 1 and non-null data, and it then logs out of
     * ImService. Non-empty mobile, token and avatar are saved, and fixed event keys are posted on
     * RxUtil.
     */
    override fun onResponseLoginPlatform(result: LoginAutoResult) {
        StatService.onEvent(this, "register_complete", "注册", 1)
        if (result.code == 1 && result.data != null) {
            ImService.logout2()
            ToastHelper.showCustomIcon(this, result.message, R.mipmap.icon_toast_yes)
            if (result.data!!.mobile.isNotEmpty()) {
                createDialogBuilder(this).putString2(StorageKeys.mobile, result.data!!.mobile)
                // Binding is asynchronous and both outcomes are only logged. Login continues
                // whether binding succeeds or fails.
                PushServiceFactory.getCloudPushService().bindAccount(
                    result.data!!.mobile, object : CommonCallback {
                        override fun onFailed(errorCode: String, errorMsg: String) {
                            LogUtil.logChunked(
                                "bind account " + result.data!!.mobile + " failed." +
                                        "errorCode: " + errorCode + ", errorMsg:" + errorMsg
                            )
                        }

                        override fun onSuccess(s: String) {
                            LogUtil.logChunked(
                                "bind account ${result.data?.mobile} success\n"
                            )
                        }
                    }
                )
            }
            // Cleared on every successful login, before the account branch is chosen.
            AppConfig.draftInitialized = false
            if (result.data!!.accessToken.isNotEmpty()) {
                createDialogBuilder(this).putString2(StorageKeys.token, result.data!!.accessToken)
                RxUtil.post("2131363667")

                RxUtil.post(R.id.home_fragment_my_refresh_name.toString())
            }

            if (result.data!!.headThumb.isNotEmpty()) {
                createDialogBuilder(this).putString2(StorageKeys.headThumb, result.data!!.headThumb)
            }
            RxUtil.post("2131363739")
            val newAccount = result.data!!.isNew
            // When isNew is false: finish the auto-login screen, open BabySexActivity with key5
            // true, then close. When isNew is true: finish auto-login, drop cached home data,
            // route any saved draft URL, then close.
            if (!newAccount) {
                AppManager.instance.finishActivity(LoginAutoActivity::class.java)
                RxUtil.post("2131363044")
                startActivity<BabySexActivity>(ZDActivity.key5 to true)
                onBack()
            } else {
                AppManager.instance.finishActivity(LoginAutoActivity::class.java)
                createDialogBuilder(this).remove2(StorageKeys.homeData)
                LogUtil.logChunked("scheme接收登录成功请求PhoneVerificationActivity，执行跳转")
                if (AppConfig.draftText.isNotEmpty()) {
                    UrlRouter.handleUrl(this, AppConfig.draftText)
                }
                RxUtil.post("2131363044")
                onBack()
            }
        } else {
            ToastHelper.showCustomIcon(this, result.message, R.mipmap.icon_toast_wrong)
            // Code 47000 also closes this screen. Any other failure keeps it open for another
            // attempt.
            if (result.code == 47000) {
                finish()
            }
        }
    }

    /**
     * Handles the plain SMS login. It matches onResponseLoginPlatform except that it records no
     * stat event and posts one fewer key after saving the token.
     */
    override fun onResponseLoginSMS(result: LoginAutoResult) {
        if (result.code == 1 && result.data != null) {
            ImService.logout2()
            ToastHelper.showCustomIcon(this, result.message, R.mipmap.icon_toast_yes)
            if (result.data!!.mobile.isNotEmpty()) {
                createDialogBuilder(this).putString2(StorageKeys.mobile, result.data!!.mobile)
                PushServiceFactory.getCloudPushService().bindAccount(
                    result.data!!.mobile, object : CommonCallback {
                        override fun onFailed(errorCode: String, errorMsg: String) {
                            LogUtil.logChunked(
                                "bind account " + result.data!!.mobile + " failed." +
                                        "errorCode: " + errorCode + ", errorMsg:" + errorMsg
                            )
                        }

                        override fun onSuccess(s: String) {
                            LogUtil.logChunked(
                                "bind account ${result.data?.mobile} success\n"
                            )
                        }
                    }
                )
            }
            AppConfig.draftInitialized = false
            if (result.data!!.accessToken.isNotEmpty()) {
                createDialogBuilder(this).putString2(StorageKeys.token, result.data!!.accessToken)
                RxUtil.post(R.id.home_fragment_my_refresh_name.toString())
            }

            if (result.data!!.headThumb.isNotEmpty()) {
                createDialogBuilder(this).putString2(StorageKeys.headThumb, result.data!!.headThumb)
            }
            RxUtil.post("2131363739")
            val newAccount = result.data!!.isNew
            if (!newAccount) {
                AppManager.instance.finishActivity(LoginAutoActivity::class.java)
                RxUtil.post("2131363044")
                startActivity<BabySexActivity>(ZDActivity.key5 to true)
                onBack()
            } else {
                AppManager.instance.finishActivity(LoginAutoActivity::class.java)
                createDialogBuilder(this).remove2(StorageKeys.homeData)
                LogUtil.logChunked("scheme接收登录成功请求PhoneVerificationActivity，执行跳转")
                if (AppConfig.draftText.isNotEmpty()) {
                    UrlRouter.handleUrl(this, AppConfig.draftText)
                }
                RxUtil.post("2131363044")
                onBack()
            }
        } else {
            ToastHelper.showCustomIcon(this, result.message, R.mipmap.icon_toast_wrong)
            if (result.code == 47000) {
                finish()
            }
        }
    }

    /**
     * On code 1, stores the number verified here as the mobile, closes this screen and opens
     * MainActivity. The server message is toasted in every case.
     */
    override fun onResponseModifPhone(result: SMResult) {
        if (result.code == 1) {
            createDialogBuilder(this).putString2(StorageKeys.mobile, phone!!)
            RxUtil.post("2131363739")
            onBack()
            startActivity<MainActivity>()
        }
        ToastHelper.showText(result.message)
    }

    override fun onResponseSMSVef(bean: SMSBean) {
        // Dismisses the loading dialog first, whatever the outcome.
        LoadingDialogUtil.dismissLoading()
        if (bean.code == 1) {
            // Restarts the countdown only after a send succeeds, locking resend for another 60 s.
            countDownTimer.start()
            ToastHelper.showCustomIcon(this, "发送成功", R.mipmap.icon_toast_yes)
        } else {
            ToastHelper.showCustomIcon(this, bean.message, R.mipmap.icon_toast_wrong)
        }
    }


    override fun onStart() {
        super.onStart()
        // Set on every start, so the base class sees this screen's name each time it returns to
        // the foreground.
        activityName = "PhoneVerificationActivity"
    }


}

/*
 * Runs the SMS code screen that completes registration, password reset, password change and
 * account cancellation, choosing the flow from the integer verifyType in the launching intent.
 * onCreate builds VerificationUi and a VerificationModel, then onInitView reads the extras, starts
 * the resend countdown and wires the resend button and the code field. Each onRequest method shows
 * a loading dialog and hands the work to the model, whose results come back through the matching
 * onResponse method. That method toasts the message and, on success, stores or clears local data
 * and leaves the screen. The countdown is shared state: it is started at setup and after each
 * accepted resend, and cancelled in onDestroy.
 */
package com.obviren.university.app.app.login.verification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.annotation.CallSuper
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.baidu.mobstat.StatService
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.login.verification.bean.CarryOutResult
import com.obviren.university.app.app.login.verification.bean.SMSBean
import com.obviren.university.app.app.main.MainActivity
import com.obviren.university.app.app.play.service.PlayAudioService
import com.obviren.university.app.app.tab.my.person_baby.baby_sex.BabySexActivity
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.formatPhone
import com.obviren.university.app.util.hideSoftInput
import com.obviren.university.app.util.im.ImService
import com.obviren.university.app.util.isHideInput
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.dialog.exit.ExitDialog
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback
import app.login.PhoneRegisterParams
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.textColorResource

class PhoneNumberVefActivity : ZDActivity(), VerificationView {

    lateinit var ui: VerificationUi<PhoneNumberVefActivity>
    lateinit var model: VerificationModel

    var phone: String? = null
    var psw: String? = null
    /**
     * Stays -1 when the key3 extra is absent; that value falls into the else branches, so resend
     * uses SMS type 1 and completion takes the plain registration path.
     */
    private var verifyType: Int = -1
    private var extraToken: String? = null

    var isHide = false

    /**
     * Counts 60 s in 1 s steps. The label shows whole seconds by integer division, so 42500 ms
     * remaining reads "42s". The button stays unclickable until onFinish makes it clickable again
     * and sets the retry text and theme colour.
     */
    private var countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            ui.smsVerificationTv.isClickable = false
            ui.smsVerificationTv.text = "${(millisUntilFinished / 1000).toInt()}s"
        }

        override fun onFinish() {
            ui.smsVerificationTv.isClickable = true
            ui.smsVerificationTv.text = "重新发送"
            ui.smsVerificationTv.textColorResource = R.color.color_theme
        }
    }

    @CallSuper
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 点击非编辑区域,隐藏键盘
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            val v = this.currentFocus
            // The keyboard is hidden only when isHideInput judges the touch to be outside the
            // focused view; super is called either way, so the touch still reaches its target.
            if (isHideInput(v, ev)) {
                hideSoftInput(v!!.windowToken, this)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onAgainSMS(phone: String, type: Int) {
        // The loading dialog shown here is dismissed in onResponseSMSVef.
        LoadingDialogUtil.showLoading(this)
        model.onAgainSMS(phone, type)
    }

    override fun onBackFinish() {
        // The keyboard is closed against the decor view's window token before onBack runs.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ui must exist before onInitView, because its listeners and the countdown write to these
        // views.
        ui = VerificationUi(this)
        ui.setContentView(this)
        ui.showContent()

        // The model gets this activity as its VerificationView and reports back through the
        // onResponse methods below.
        model = VerificationModel(request, this)

        onInitView()
        // Focus goes to the hidden code field and the keyboard is requested implicitly, so typing
        // lands in hideEditText at once.
        ui.hideEditText.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(ui.hideEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a pending tick or onFinish from writing to the views after the activity
        // is destroyed.
        countDownTimer.cancel()
    }

    fun onInitView() {
        // key1 and key2 are the phone and password passed to every request, and key3 selects the
        // flow.
        phone = intent.getStringExtra(ZDActivity.key1)
        psw = intent.getStringExtra(ZDActivity.key2)
        verifyType = intent.getIntExtra(ZDActivity.key3, -1)
        extraToken = intent.getStringExtra(ZDActivity.key5)
        val mobile = intent.getStringExtra(ZDActivity.key4)
        // The key4 number is only displayed. The requests use the key1 extra. Without
        // key4, no timer starts and no listeners are set, so the screen can only show the
        // toast.
        if (mobile != null){
            // Only types 7 and 8 change the title; for other types it stays as VerificationUi set
            // it.
            when(verifyType){
                7 -> ui.titleTv.text = "验证身份"
                8 -> ui.titleTv.text = "第三方绑定验证身份"
            }
            ui.smsSendTxt.text = "短信验证码发送至 ${formatPhone(mobile)}"
            countDownTimer.start()

            // Maps verifyType to the SMS type sent: 0→3, 2→4, 3→5, 7→7. Any other value, including
            // 1, 8 and -1, sends type 1 and records a register_sms statistics event.
            ui.smsVerificationTv.setOnClickListener {
                phone?.let { phone ->
                    if (verifyType == 0) {
                        onAgainSMS(phone, 3)
                    } else if (verifyType == 2) {
                        onAgainSMS(phone, 4)
                    } else if (verifyType == 3) {
                        onAgainSMS(phone, 5)
                    } else if (verifyType == 7) {
                        onAgainSMS(phone, 7)
                    } else {
                        StatService.onEvent(this,"register_sms","注册",1)
                        onAgainSMS(phone, 1)
                    }
                }
            }
            // Runs when the code field reports a complete code. Both phone and psw must be
            // non-null for any branch to run, type 7 included, even though its request sends only
            // the code.
            ui.hideEditText.setCompleteListener {
                phone?.let { phone ->
                    psw?.let { psw ->
                        when (verifyType) {
                            0 -> {
                                onRequestForgetPsw(phone, psw, ui.hideEditText.valueString)
                            }
                            2 -> {
                                onRequestModifyPsw(phone, psw, ui.hideEditText.valueString)
                            }
                            3 -> {
                                // type, open_id and access_token are copied from
                                // AppConfig.paymentInfo only when each is non-empty; otherwise
                                // those fields are not set here.
                                val phoneRegisterParams = PhoneRegisterParams(phone, psw, ui.hideEditText.valueString)
                                if (AppConfig.paymentInfo.readType().isNotEmpty())
                                    phoneRegisterParams.type = AppConfig.paymentInfo.readType()
                                if (AppConfig.paymentInfo.readOpenId().isNotEmpty())
                                    phoneRegisterParams.open_id = AppConfig.paymentInfo.readOpenId()
                                if (AppConfig.paymentInfo.readAccessToken().isNotEmpty())
                                    phoneRegisterParams.access_token = AppConfig.paymentInfo.readAccessToken()
                                onRequestCarryOutRegiste(phoneRegisterParams)
                            }
                            7 -> {
                                // onConfirm only dismisses the dialog and leaves the screen, while
                                // onCancel sends the logout request with the entered code.
                                val dialog = ExitDialog(this@PhoneNumberVefActivity, "注销后，你在示例应用留下的所有数据都将会被清空，确定要注销吗？", "取消", "确认", 1)
                                dialog.show()
                                dialog.callback = object : ExitDialogCallback {
                                    override fun onConfirm() {
                                        dialog.dismiss()
                                        ui.hideEditText.clearFocus()
                                        onBackFinish()
                                    }

                                    override fun onCancel() {
                                        dialog.dismiss()
                                        onRequestLogout(ui.hideEditText.valueString)
                                    }
                                }
                                // The keyboard is closed while the dialog is showing.
                                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
                            }
                            else -> {
                                // Covers types 1, 8, -1 and any other value: plain registration
                                // with phone, password and code.
                                onRequestCarryOutRegiste(PhoneRegisterParams(phone, psw, ui.hideEditText.valueString))
                            }
                        }
                    }
                }
            }
        }
        else
            ToastHelper.showText("手机号码异常，请返回重试")
    }

    override fun onRequestCarryOutRegiste(params: PhoneRegisterParams) {
        LoadingDialogUtil.showLoading(this)
        model.onRequestCarryOutRegiste(params)
    }

    override fun onRequestForgetPsw(phone: String, psw: String, code: String) {
        LoadingDialogUtil.showLoading(this)
        model.onRequestForgetPsw(phone, psw, code)
    }

    override fun onRequestLogout(code: String) {
        LoadingDialogUtil.showLoading(this)
        model.onRequestLogout(code)
    }

    override fun onRequestModifyPsw(phone: String, psw: String, code: String) {
        LoadingDialogUtil.showLoading(this)
        model.onRequestModifyPsw(phone, psw, code)
    }

    override fun onResponseCarryOutRegiste(result: CarryOutResult) {
        StatService.onEvent(this, "register_complete", "注册", 1)
        result.apply {
            // Full success needs code 1 and non-null data. The mobile and the token are each
            // stored only when non-empty.
            if (this.code == 1 && this.data != null) {
                ToastHelper.showCustomIcon(this@PhoneNumberVefActivity, this.message, R.mipmap.icon_toast_yes)
                if (result.data!!.mobile.isNotEmpty()) {
                    createDialogBuilder(this@PhoneNumberVefActivity).putString2(
                        StorageKeys.mobile,
                        result.data!!.mobile
                    )
                    // Binds the push account to the returned mobile. BindAccountCallback only logs
                    // the outcome.
                    val cloudPushService = PushServiceFactory.getCloudPushService()
                    cloudPushService.bindAccount(
                        result.data!!.mobile,
                        BindAccountCallback(result)
                    )
                }
                if (result.data!!.accessToken.isNotEmpty()) {
                    createDialogBuilder(this@PhoneNumberVefActivity).putString2(
                        StorageKeys.token,
                        result.data!!.accessToken
                    )
                    // Posts the home_fragment_my_refresh_name id, as a string, as an event once
                    // the new token is stored.
                    RxUtil.post(R.id.home_fragment_my_refresh_name.toString())
                }
                // Type 1 continues to BabySexActivity with key5 true. Every other type clears
                // the cached home data and opens MainActivity.
                if (verifyType == 1)
                    ActivityLauncher.internalStartActivity(this@PhoneNumberVefActivity, BabySexActivity::class.java, arrayOf<Pair<String, Any?>>(ZDActivity.key5 to true))
                else {
                    LoadingDialogUtil.showLoading(this@PhoneNumberVefActivity)
                    createDialogBuilder(this@PhoneNumberVefActivity).remove2(StorageKeys.homeData)
                    ActivityLauncher.internalStartActivity(this@PhoneNumberVefActivity, MainActivity::class.java, arrayOf())
                }
                onBack()
            } else {
                // For example, code 47000 just finishes the activity. Code 1 with null data shows
                // the wrong icon but still routes exactly like success, without storing the mobile
                // or the token.
                ToastHelper.showCustomIcon(this@PhoneNumberVefActivity, this.message, R.mipmap.icon_toast_wrong)
                if (this.code == 47000)
                    finish()
                else if (result.code == 1) {
                    if (verifyType == 1)
                        ActivityLauncher.internalStartActivity(this@PhoneNumberVefActivity, BabySexActivity::class.java, arrayOf<Pair<String, Any?>>(ZDActivity.key5 to true))
                    else {
                        LoadingDialogUtil.showLoading(this@PhoneNumberVefActivity)
                        createDialogBuilder(this@PhoneNumberVefActivity).remove2(StorageKeys.homeData)
                        ActivityLauncher.internalStartActivity(this@PhoneNumberVefActivity, MainActivity::class.java, arrayOf())
                    }
                    onBack()
                }
            }
        }
    }

    /**
     * Keeps the result only to put its mobile in the log line.
     */
    class BindAccountCallback internal constructor(private val result: CarryOutResult) : CommonCallback {
        override fun onSuccess(s: String) {
            LogUtil.logChunked("bind account " + result.data?.mobile + " success\n")
        }

        override fun onFailed(errorCode: String, errorMsg: String) {
            LogUtil.logChunked("bind account " + result.data!!.mobile + " failed.errorCode: " + errorCode + ", errorMsg:" + errorMsg)
        }
    }

    public class UnbindAccountCallback : CommonCallback {
        override fun onSuccess(s: String) {
            LogUtil.logChunked("unbind account success\n")
        }

        override fun onFailed(errorCode: String, errorMsg: String) {
            LogUtil.logChunked("bind account failed.errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n")
        }

    }

    /**
     * Code 1 toasts success and leaves. Any other code toasts the server message and keeps the
     * screen open.
     */
    override fun onResponseForgetPsw(result: SMResult) {
        result.apply {
            if (this.code == 1) {
                ToastHelper.showCustomIcon(this@PhoneNumberVefActivity, this.message, R.mipmap.icon_toast_yes)
                onBack()
            } else
                ToastHelper.showCustomIcon(this@PhoneNumberVefActivity, this.message, R.mipmap.icon_toast_wrong)
        }
    }

    override fun onResponseLogout(result: SMResult) {
        result.apply {
            if (this.code == 1) {

                // The token key is removed and then written again. Every other key below is only
                // removed.
                createDialogBuilder(this@PhoneNumberVefActivity).remove2(StorageKeys.token)
                createDialogBuilder(this@PhoneNumberVefActivity).putString2(StorageKeys.token, "")
                createDialogBuilder(this@PhoneNumberVefActivity).remove2(StorageKeys.headThumb)
                createDialogBuilder(this@PhoneNumberVefActivity).remove2(StorageKeys.dataVersion)
                createDialogBuilder(this@PhoneNumberVefActivity).remove2(StorageKeys.dataVersionUser)
                createDialogBuilder(this@PhoneNumberVefActivity).remove2(StorageKeys.babyHeadThumb)
                createDialogBuilder(this@PhoneNumberVefActivity).remove2(StorageKeys.isVip)
                createDialogBuilder(this@PhoneNumberVefActivity).remove2(StorageKeys.name)

                createDialogBuilder(this@PhoneNumberVefActivity).remove2(StorageKeys.babyAnswer)
                createDialogBuilder(this@PhoneNumberVefActivity).remove2(StorageKeys.babyAnswerTime)

                createDialogBuilder(this@PhoneNumberVefActivity).remove2(StorageKeys.extensionLevel)
                createDialogBuilder(this@PhoneNumberVefActivity).remove2(StorageKeys.extensionCode)

                // In-memory AppConfig state is reset along with the stored values.
                AppConfig.evalList = arrayListOf()
                AppConfig.currentPosition = 0

                //解除绑定
                PushServiceFactory.getCloudPushService().unbindAccount(UnbindAccountCallback())
                ImService.logout2()
                RxUtil.post("2131362213")
                RxUtil.post(R.id.home_fragment_my_refresh_name.toString())
                stopService(Intent(this@PhoneNumberVefActivity, PlayAudioService::class.java))
                // Any exception from clearing the download database is swallowed, so the remaining
                // logout steps still run.
                try {
                    DownloadDbUtil.getInstance().deleteAll()
                }
                catch (e: Exception){}
                ui.hideEditText.clearFocus()
                RxUtil.post("2131362047")
                // Once everything is cleared, MainActivity is started and this screen is closed.
                ActivityLauncher.internalStartActivity(this@PhoneNumberVefActivity, MainActivity::class.java, arrayOf())
                onBack()
            }
            // This runs for every result, so a successful logout also toasts the server message.
            ToastHelper.showText(this.message)
        }

    }

    /**
     * Handled the same way as onResponseForgetPsw.
     */
    override fun onResponseModifyPsw(result: SMResult) {
        result.apply {
            if (this.code == 1) {
                ToastHelper.showCustomIcon(this@PhoneNumberVefActivity, this.message, R.mipmap.icon_toast_yes)
                onBack()
            } else
                ToastHelper.showCustomIcon(this@PhoneNumberVefActivity, this.message, R.mipmap.icon_toast_wrong)
        }
    }

    override fun onResponseSMSVef(bean: SMSBean) {
        // Dismisses the dialog opened in onAgainSMS whatever the result. Only code 1 restarts the
        // countdown, so after a failed send the button stays clickable.
        LoadingDialogUtil.dismissLoading()
        if (bean.code == 1) {
            countDownTimer.start()
            ToastHelper.showCustomIcon(this@PhoneNumberVefActivity, "发送成功", R.mipmap.icon_toast_yes)
        } else
            ToastHelper.showCustomIcon(this@PhoneNumberVefActivity, bean.message, R.mipmap.icon_toast_wrong)
    }

    override fun onStart() {
        super.onStart()
        setActivityName("PhoneNumberVefActivity")
    }
}

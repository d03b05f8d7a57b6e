/*
 * Runs a screen that binds or changes a phone number, or logs in through a third-party account.
 * onCreate reads an int extra into loginType, and that value sets the title and visible sections,
 * the SMS purpose code sent to the presenter, and the mode code passed to
 * PhoneVerificationActivity. The three platform buttons each require the agreement checkbox, then
 * ask UMShareAPI for platform info. authListener copies the returned id and token into
 * AppConfig.paymentInfo and calls mPresenter.requestAuthCheck, whose answer arrives in
 * onResponseAuthCheck. That callback stores the user fields, binds the push account and posts
 * events, while onResponsePersonInfo writes profile details through createDialogBuilder.
 */
package com.obviren.university.app.app.login.autologin

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import androidx.annotation.CallSuper

import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.login.autologin.auto.LoginConfigBindUtils
import com.obviren.university.app.app.login.bean.LoginResult
import com.obviren.university.app.app.login.verification.bean.SMSBean
import com.obviren.university.app.app.login.verification.phone_number.PhoneVerificationActivity
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalInfoResult
import com.obviren.university.app.app.web.WebActivity
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.UrlRouter
import com.obviren.university.app.util.createShakeAnimation
import com.obviren.university.app.util.hideKeyboard
import com.obviren.university.app.util.isPhoneValid
import com.obviren.university.app.util.isTouchOutsideView
import com.obviren.university.app.util.im.ImService
import com.obviren.university.app.util.kotlin.ActivityLauncher
import kotlinx.android.synthetic.main.activity_login_auto.*

class LoginAutoActivity: BaseJMActivity<AutoLoginContract.AutoLoginView, AutoLoginContract.AutoLoginPresenter>(), AutoLoginContract.AutoLoginView {

    // The presenter is built once, at field initialisation, from request.
    override var mPresenter: AutoLoginContract.AutoLoginPresenter = AutoLoginPresenterImpl(request)
    // Mode read from extra key1 in onCreate, 0 when the extra is absent; onCreate handles 1 and 2
    // apart from all other values, and sendSmsCode also gives 3 its own path.
    var loginType = 0
    // Shared by all three platform buttons. onStart shows the loading dialog; cancel, error and
    // the missing-data branches dismiss it, while the branches that call requestAuthCheck do not
    // dismiss it here.
    private var authListener: UMAuthListener = object : UMAuthListener {
        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            LoadingDialogUtil.dismissLoading()
            LogUtil.instance.logChunked("授权取消")
        }
        // WEIXIN and QQ read their id from the "openid" key, SINA from "uid". Each type code is
        // written to payInfo.type and also sent as the second argument of requestAuthCheck: "2"
        // for WEIXIN, "3" for QQ, "4" for SINA.
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            val payInfo = AppConfig.paymentInfo
            val openId = data["openid"]
            val uid = data["uid"]
            val token = data["accessToken"]
            // Writes "***" when a token is present and "null" otherwise, so the raw token value
            // does not appear in the log.
            LogUtil.instance.logChunked("张三ACCESSToken:" + if (token != null) "***" else "null")
            when (platform) {
                SHARE_MEDIA.WEIXIN -> {
                    if (openId != null && token != null) {
                        payInfo.type = "2"
                        payInfo.openId = openId
                        payInfo.accessToken = token
                        // payInfo is filled before the request, so AppConfig.paymentInfo already
                        // holds this id and token when onResponseAuthCheck runs.
                        mPresenter.requestAuthCheck(openId, "2", token)
                    } else {
                        LoadingDialogUtil.dismissLoading()
                        ToastHelper.showText("获取用户资料失败")
                    }
                }
                SHARE_MEDIA.QQ -> {
                    if (openId != null && token != null) {
                        payInfo.type = "3"
                        payInfo.openId = openId
                        payInfo.accessToken = token
                        mPresenter.requestAuthCheck(openId, "3", token)
                    } else {
                        LoadingDialogUtil.dismissLoading()
                        ToastHelper.showText("获取用户资料失败")
                    }
                }
                SHARE_MEDIA.SINA -> {
                    // 调用服务器获取是否绑定
                    when {
                        uid != null && token != null -> {
                            payInfo.type = "4"
                            payInfo.openId = uid
                            payInfo.accessToken = token
                            mPresenter.requestAuthCheck(uid, "4", token)
                        }
                        else -> {
                            LoadingDialogUtil.dismissLoading()
                            ToastHelper.showText("获取用户资料失败")
                        }
                    }
                }
                else -> {}
            }
        }
        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            LoadingDialogUtil.dismissLoading()
            LogUtil.instance.logChunked("授权失败$t")
        }
        override fun onStart(platform: SHARE_MEDIA) {
            LoadingDialogUtil.showLoading(this@LoginAutoActivity)
        }
    }

    // On ACTION_DOWN outside the focused view the keyboard is hidden. Every event, including that
    // one, still goes to super, so children receive the touch as usual.
    @CallSuper
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                val view = currentFocus
                if (isTouchOutsideView(view, ev)) {
                    // The !! needs a focused view whenever isTouchOutsideView reports true,
                    // because hideKeyboard takes that view's window token.
                    hideKeyboard(view!!.windowToken, this@LoginAutoActivity)
                }
                super.dispatchTouchEvent(ev)
            }
            else -> super.dispatchTouchEvent(ev)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result on so the social SDK can finish an authorisation that getPlatformInfo
        // started from this activity and report it to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 处理登录类型
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_auto)

        // The default of 0 falls into the else branch below, so a missing extra gives the
        // change-phone layout.
        loginType = intent.getIntExtra(ZDActivity.key1, 0)
        // 1=绑定手机号 2=显示第三方登录 其他=修改手机号
        when (loginType) {
            1 -> {
                LoginAutoBottom.visibility = View.GONE
                LoginAtuoTitle.text = "绑定手机号"
            }
            2 -> {
                LoginAutoBottom.visibility = View.VISIBLE
                LoginAtuoTitle.text = ""
            }
            else -> {
                LoginAutoBottom.visibility = View.GONE
                LoginAtuoTitle.text = "修改手机号"
                LoginAutoPriceLayout.visibility = View.GONE
            }
        }

        // Appends to LoginAutoCBText, so it must run once per layout; a second call would repeat
        // the agreement text.
        setupAgreementText()

        LoginAutoBack.setOnClickListener { onBackClick(this@LoginAutoActivity, it) }
        LoginAutoSMS.setOnClickListener { sendSmsCode(this@LoginAutoActivity, it) }

        LoginAutoPhoneEd.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                LogUtil.instance.logChunked(s.toString() + "--" + start + "--" + before + "--" + count)
                // Only a length of exactly 11 activates the button; 10 or 12 characters leave it
                // inactive. The checkbox listener also sets this flag, so the later of the two
                // events decides it.
                LoginAutoSMS.isActivated = s.length == 11
            }
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })

        LoginAutoCheckBox.setOnCheckedChangeListener { buttonView, isChecked -> onAgreeCheckedChanged(this@LoginAutoActivity, buttonView, isChecked) }
        LoginAutpWx.setOnClickListener { onWeChatClick(this@LoginAutoActivity, it) }
        LoginAutoSina.setOnClickListener { onWeiboClick(this@LoginAutoActivity, it) }
        LoginAutoQQ.setOnClickListener { onQqClick(this@LoginAutoActivity, it) }
    }

    private fun onBackClick(activity: LoginAutoActivity, view: View) {
        activity.onBack()
    }

    // A number rejected by isPhoneValid returns with no message. Mode 3 requests purpose 2 without
    // the agreement check. Every other mode needs the checkbox: for example, mode 1 with a valid
    // number and the box ticked calls requestSmsCode(number, 1). If the box is unticked it shakes
    // the agreement row and shows a toast.
    private fun sendSmsCode(activity: LoginAutoActivity, view: View) {
        if (isPhoneValid(activity.LoginAutoPhoneEd.text.toString())) {
            if (loginType == 3) {
                mPresenter.requestSmsCode(activity.LoginAutoPhoneEd.text.toString(), 2)
            } else {
                if (activity.LoginAutoCheckBox.isChecked) {
                    mPresenter.requestSmsCode(activity.LoginAutoPhoneEd.text.toString(), 1)
                } else {
                    activity.LoginAutoPriceLayout.startAnimation(createShakeAnimation(5))
                    ToastHelper.showText("请阅读并同意《隐私政策》和《服务使用协议》")
                }
            }
        }
    }

    private fun onAgreeCheckedChanged(activity: LoginAutoActivity, buttonView: CompoundButton, isChecked: Boolean) {
        activity.LoginAutoSMS.isActivated = isChecked
    }

    // WEIXIN, SINA and QQ follow the same order: agreement checkbox, then whether the client is
    // installed, then getPlatformInfo with the shared authListener. A failed check shows a toast
    // and starts no request.
    private fun onWeChatClick(activity: LoginAutoActivity, view: View) {
        if (!activity.LoginAutoCheckBox.isChecked) {
            ToastHelper.showText("请阅读并同意《隐私政策》和《服务使用协议》")
        } else {
            if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, activity.authListener)
            } else {
                ToastHelper.showText("请先安装微信客户端")
            }
        }
    }

    private fun onWeiboClick(activity: LoginAutoActivity, view: View) {
        if (!activity.LoginAutoCheckBox.isChecked) {
            ToastHelper.showText("请阅读并同意《隐私政策》和《服务使用协议》")
        } else {
            if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                // Same sequence as the WEIXIN handler, with SHARE_MEDIA.SINA as the platform.
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.SINA, activity.authListener)
            } else {
                ToastHelper.showText("请先安装新浪微博客户端")
            }
        }
    }

    private fun onQqClick(activity: LoginAutoActivity, view: View) {
        if (!activity.LoginAutoCheckBox.isChecked) {
            ToastHelper.showText("请阅读并同意《隐私政策》和《服务使用协议》")
        } else {
            if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                // Same sequence as the WEIXIN handler, with SHARE_MEDIA.QQ as the platform.
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, activity.authListener)
            } else {
                ToastHelper.showText("请先安装QQ客户端")
            }
        }
    }

    /**
     * 显示协议
     */
    private fun setupAgreementText() {
        // Builds the agreement line from four pieces. Only mm and xy get a ClickableSpan, each
        // covering its whole string from 0 to its length, so the plain pieces sy and tx do not
        // react to taps.
        val sy = SpannableString("同意")
        val mm = SpannableString("《隐私政策》 ")
        val tx = SpannableString("和")
        val xy = SpannableString(" 《服务使用协议》")
        mm.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Link text takes the theme colour without underline, overriding the default link
                // styling that super applies.
                ds.color = resources.getColor(R.color.color_theme)
                ds.isUnderlineText = false
            }
            override fun onClick(view: View) {
                if(view is TextView){
                    // A transparent highlight stops the tapped link from showing the selection
                    // background.
                    view.highlightColor = Color.TRANSPARENT
                }

                // WebActivity gets the URL under key1 and the page title under key2.
                ActivityLauncher.startActivity(this@LoginAutoActivity, WebActivity::class.java, ZDActivity.key1 to AppConfig.privacyPolicyUrl, ZDActivity.key2 to "隐私政策")
            }
        }, 0, mm.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        xy.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.color_theme)
                ds.isUnderlineText = false
            }
            override fun onClick(view: View) {
                if(view is TextView){
                    view.highlightColor = Color.TRANSPARENT
                }

                ActivityLauncher.startActivity(this@LoginAutoActivity, WebActivity::class.java, ZDActivity.key1 to AppConfig.userAgreementUrl, ZDActivity.key2 to "服务协议")
            }
        }, 0, xy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        LoginAutoCBText.append(sy)
        LoginAutoCBText.append(mm)
        LoginAutoCBText.append(tx)
        LoginAutoCBText.append(xy)
        // Without LinkMovementMethod the TextView does not dispatch taps to the ClickableSpan
        // onClick handlers.
        LoginAutoCBText.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 验证码返回回调
     */
    override fun onResponseSMSVef(bean: SMSBean) {
        // Success needs both code 1 and non-null data. Mode maps to the key2 code for
        // PhoneVerificationActivity: 1 gives 8, 2 gives 9, and any other value gives 7, so mode 3
        // passes 7. Any failure shows bean.message with the error icon.
        if (bean.code == 1 && bean.data != null) {
            when (loginType) {
                1 -> {
                    ActivityLauncher.startActivity(this@LoginAutoActivity, PhoneVerificationActivity::class.java, ZDActivity.key1 to LoginAutoPhoneEd.text.toString(), ZDActivity.key2 to 8)
                }
                2 -> {
                    ActivityLauncher.startActivity(this@LoginAutoActivity, PhoneVerificationActivity::class.java, ZDActivity.key1 to LoginAutoPhoneEd.text.toString(), ZDActivity.key2 to 9)
                }
                else -> {
                    ActivityLauncher.startActivity(this@LoginAutoActivity, PhoneVerificationActivity::class.java, ZDActivity.key1 to LoginAutoPhoneEd.text.toString(), ZDActivity.key2 to 7)
                }
            }
        } else {
            ToastHelper.showCustomIcon(this, bean.message, R.mipmap.icon_toast_wrong)
        }
    }

    /**
     * 授权返回
     */
    override fun onResponseAuthCheck(result: LoginResult) {
        // Code 1 is a completed login, code 2 hands over to one-key phone binding, and any other
        // code only shows the server message.
        when (result.code) {
            1 -> {
                if (result.data != null) {
                    //销毁集成聊天
                    ImService.logout2()
                    // Each field is stored only when non-empty, so an empty value keeps whatever
                    // was stored before under that key.
                    if (result.data!!.mobile.isNotEmpty()) {
                        this@LoginAutoActivity.createDialogBuilder().putString2(StorageKeys.mobile, result.data!!.mobile)
                        val pushService = PushServiceFactory.getCloudPushService()
                        // The push account is bound to the mobile number. The callback holds
                        // result only to log that number.
                        pushService.bindAccount(result.data!!.mobile, PushBindCallback(result))
                    }
                    if (result.data!!.name.isNotEmpty()) {
                        this@LoginAutoActivity.createDialogBuilder().putString2(StorageKeys.name, result.data!!.name)
                    }
                    if (result.data!!.avatar.isNotEmpty()) {
                        this@LoginAutoActivity.createDialogBuilder().putString2(StorageKeys.headThumb, result.data!!.avatar)
                    }
                    // The non-empty token guards the rest of the login: events, toast, the
                    // evaluated flag reset, closing the screen and draft routing. With an empty
                    // token the other fields may be saved while the screen stays open and no
                    // message appears.
                    if (result.data!!.accessToken.isNotEmpty()) {
                        this@LoginAutoActivity.createDialogBuilder().putString2(StorageKeys.token, result.data!!.accessToken)

                        // 发送事件通知
                        RxUtil.post("2131363041")
                        ToastHelper.showText("登录成功")
                        AppConfig.setEvaluated(false)
                        RxUtil.post("2131363739")
                        RxUtil.post("2131363044")
                        RxUtil.post("2131363667")
                        // onBack runs before the draft check, so UrlRouter still receives this
                        // activity as its context after onBack is called.
                        onBack()

                        if (AppConfig.draftText.isNotEmpty()) {
                            UrlRouter.handleUrl(this@LoginAutoActivity, AppConfig.draftText)
                        }
                    }
                } else ToastHelper.showText(result.message)
            }
            2 -> {
                ToastHelper.showText("绑定手机号码")
                // The one-key flow starts first and the screen closes next, so binding continues
                // outside this activity.
                LoginConfigBindUtils.instance.startOneKeyLogin()
                onBack()
            }
            else -> {
                ToastHelper.showText(result.message)
            }
        }
    }

    // Only logs the outcome of bindAccount and changes no state.
    internal class PushBindCallback(val result: LoginResult) : CommonCallback{
        override fun onFailed(errorCode: String, errorMsg: String) {
            LogUtil.instance.logChunked("bind account " + result.data!!.mobile + " failed." + "errorCode: " + errorCode + ", errorMsg:" + errorMsg)
        }

        override fun onSuccess(s: String) {
            LogUtil.instance.logChunked("bind account " + result.data?.mobile + " success\n")
        }

    }

    /*
    * 返回个人信息
    * */

    override fun onResponsePersonInfo(result: PersonalInfoResult) {
        // Dismissed before the code check, so the loading dialog closes on failure as well.
        LoadingDialogUtil.dismissLoading()
        if (result.code == 1 && result.data != null) {
            val vip = result.data!!.vip
            if (vip != null) {
                this@LoginAutoActivity.createDialogBuilder().putObject(StorageKeys.vipTime, vip)
                this@LoginAutoActivity.createDialogBuilder().putInt2(StorageKeys.isVip, vip.status)
            }

            this@LoginAutoActivity.createDialogBuilder().putString2(StorageKeys.babyHeadThumb, result.data!!.babyAvatar)
            this@LoginAutoActivity.createDialogBuilder().putInt2(StorageKeys.homeIsNewHand, 0) // 赋值是否全新手
            this@LoginAutoActivity.createDialogBuilder().putInt2(StorageKeys.homeIsNewHand, result.data!!.receivedGiftStatus) // 赋值是否全新手

            this@LoginAutoActivity.createDialogBuilder().putString2(StorageKeys.name, result.data!!.name)

            this@LoginAutoActivity.createDialogBuilder().putString2(StorageKeys.uid, result.data!!.uid.toString())

            // Status 0 turns personalised recommendation off; any other value, such as 1 or 2,
            // turns it on.
            if (result.data!!.recommendStatus == 0) {
                this@LoginAutoActivity.createDialogBuilder().putBoolean2(StorageKeys.personaliseRecommend, false)
            } else {
                this@LoginAutoActivity.createDialogBuilder().putBoolean2(StorageKeys.personaliseRecommend, true)
            }

            // When distributor_Info is null, any extensionCode and extensionLevel stored earlier
            // stay as they were.
            if (result.data!!.distributor_Info != null) {
                LogUtil.instance.logChunked("张三成长:我的页面code保存返回:" + result.data!!.distributor_Info!!.extensionCode)
                this@LoginAutoActivity.createDialogBuilder().putString2(StorageKeys.extensionCode, result.data!!.distributor_Info!!.extensionCode)
                this@LoginAutoActivity.createDialogBuilder().putString2(StorageKeys.extensionLevel, result.data!!.distributor_Info!!.levelName)
            }

            if (result.data!!.babyAvatar.isNotEmpty()) {
                this@LoginAutoActivity.createDialogBuilder().putString2(StorageKeys.babyHeadThumb, result.data!!.babyAvatar)
            }

            var vipTime = result.data!!.vip
            if(vipTime != null){
                createDialogBuilder().putObject(StorageKeys.vipTime, vipTime)
                createDialogBuilder().putInt2(StorageKeys.isVip, vipTime.status)
            }
        } else {
            ToastHelper.showText("用户数据获取失败，请重新登录")
        }
    }

    override fun onStart() {
        super.onStart()
        // Records a fixed name each time the activity becomes visible.
        setActivityName("LoginAutoActivity")
    }

}

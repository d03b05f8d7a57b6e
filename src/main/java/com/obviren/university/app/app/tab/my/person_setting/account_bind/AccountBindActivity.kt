/*
 * Shows whether the user's WeChat, QQ and Weibo accounts are bound, and lets the user bind or
 * unbind each one by tapping its row. A tap goes to the Umeng SDK, and authListener turns the
 * SDK's result into a bind or unbind request through AccountBindModel. The model hands the server
 * reply back to onResponseAuth or onResponseAuthRelease. The per-platform flags, the stored flags
 * and the row labels are set together at start-up and after every successful reply. authType, set
 * by the listener, tells the reply handlers which platform a reply belongs to.
 */
package com.obviren.university.app.app.tab.my.person_setting.account_bind

import android.content.Intent
import android.os.Bundle
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_setting.account_bind.logout.LogoutActivity
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.formatMobile
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

class AccountBindActivity : ZDActivity(), AccountBindView {

    lateinit var ui: AccountBindComponent<AccountBindActivity>
    lateinit var model: AccountBindModel
    /**
     * These flags decide what a tap does: true revokes the authorization to unbind, false starts a
     * new authorization to bind. They are loaded from storage in onCreate and change only when a
     * server reply succeeds.
     */
    var wxBind = false // 微信是否绑定
    var wbBind = false // 微博是否绑定
    var qqBind = false // QQ是否绑定
    /**
     * Set by authListener right after each bind or unbind request is sent, and read by both reply
     * handlers to pick which flag, stored key and label to update.
     */
    lateinit var authType: SHARE_MEDIA  // 授权方式，结果回调时据此区分平台

    init {
        // Listens for String events tied to disposables; the play bar state changes only when the
        // play-activity id arrives and playParams.isPlay is 2.
        RxUtil.register(String::class.java, disposables) {
            if (it == R.id.activity_play.toString() && PlayNotification.playParams.isPlay == 2) {
                ui.setBottomPlayViewState(8, 0, this)
            }
        }
    }

    override fun onBackFinish() {
        onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before setContentView and onPlayView, because both work on ui.
        ui = AccountBindComponent<AccountBindActivity>(this, disposables)
        ui.setContentView(this)
        onPlayView()
        ui.showContent()

        //初始化MVP
        model = AccountBindModel(request, this)

        // 设置绑定状态
        wxBind = createDialogBuilder(this).getBoolean2(StorageKeys.authWxBind)
        wbBind = createDialogBuilder(this).getBoolean2(StorageKeys.authWbBind)
        qqBind = createDialogBuilder(this).getBoolean2(StorageKeys.authQqBind)

        // 设置手机号
        val mobile = createDialogBuilder(this).getString2(StorageKeys.mobile)
        ui.phoneTv.text = formatMobile(mobile)
        // Each label reads "已绑定" when bound and "未绑定" otherwise; the reply handlers write the same
        // two strings.
        if (wxBind) {
            ui.wxTv.text = "已绑定"
        } else {
            ui.wxTv.text = "未绑定"
        }
        if (wbBind) {
            ui.wbTv.text = "已绑定"
        } else {
            ui.wbTv.text = "未绑定"
        }
        if (qqBind) {
            ui.qqTv.text = "已绑定"
        } else {
            ui.qqTv.text = "未绑定"
        }
        ui.wxLayout.setOnClickListener { onWxAuthClick(this) }
        ui.qqLayout.setOnClickListener { onQqAuthClick(this) }
        // The Weibo row is sinaLayout, which matches SHARE_MEDIA.SINA in the handlers.
        ui.sinaLayout.setOnClickListener { onWbAuthClick(this) }
        ui.logoutLayout.setOnClickListener { onLogoutClick(this) }
    }

    fun onPlayView() {
        // Posts the same play-activity id that the init handler listens for, then picks the bar
        // state from the title: a non-empty title gives (8, 0), an empty one gives (8, 8).
        RxUtil.post(R.id.activity_play.toString())
        if (PlayNotification.playParams.title.isNotEmpty()) {
            ui.setBottomPlayViewState(8, 0, this)
        } else {
            ui.setBottomPlayViewState(8, 8, this)
        }
    }

    // 申请第三方授权，解绑
    override fun onRequestAuthRelease(type: String) {
        // The loading dialog stays up until the model gets the HTTP result and dismisses it.
        LoadingDialogUtil.showLoading(this)
        model.onRequestAuthRelease(type)
    }

    // 第三方授权释放结果回调
    override fun onResponseAuthRelease(smResult: SMResult) {
        // Only code 1 counts as success; any other code leaves the flag, the stored value and the
        // label unchanged.
        if (smResult.code == 1) {
            // authType selects the platform; any other SHARE_MEDIA value does nothing.
            when (authType) {
                SHARE_MEDIA.WEIXIN -> {
                    wxBind = false
                    // Saving false here means the next onCreate starts from this new state.
                    createDialogBuilder(this).putBoolean2(StorageKeys.authWxBind, false)
                    ui.wxTv.text = "未绑定"
                }
                SHARE_MEDIA.QQ -> {
                    qqBind = false
                    createDialogBuilder(this).putBoolean2(StorageKeys.authQqBind, false)
                    ui.qqTv.text = "未绑定"
                }
                SHARE_MEDIA.SINA -> {
                    wbBind = false
                    createDialogBuilder(this).putBoolean2(StorageKeys.authWbBind, false)
                    ui.wbTv.text = "未绑定"
                }
                else -> {
                }
            }
        }
        // The server message is shown whether or not the call succeeded.
        ToastHelper.showText(smResult.message)
    }

    // 申请第三方授权，绑定
    override fun onRequestAuth(uid: String, type: String, access_token: String) {
        LoadingDialogUtil.showLoading(this)
        model.onRequestAuth(uid, type, access_token)
    }

    // 第三方授权绑定结果回调
    override fun onResponseAuth(smResult: SMResult) {
        // Same steps as onResponseAuthRelease, but this sets the flags to true.
        if (smResult.code == 1) {
            when (authType) {
                SHARE_MEDIA.WEIXIN -> {
                    wxBind = true
                    createDialogBuilder(this).putBoolean2(StorageKeys.authWxBind, true)
                    ui.wxTv.text = "已绑定"
                }
                SHARE_MEDIA.QQ -> {
                    qqBind = true
                    createDialogBuilder(this).putBoolean2(StorageKeys.authQqBind, true)
                    ui.qqTv.text = "已绑定"
                }
                SHARE_MEDIA.SINA -> {
                    wbBind = true
                    createDialogBuilder(this).putBoolean2(StorageKeys.authWbBind, true)
                    ui.wbTv.text = "已绑定"
                }
                else -> {
                }
            }
        }
        ToastHelper.showText(smResult.message)
    }

    // 微信授权
    private fun onWxAuthClick(activity: AccountBindActivity) {
        if (wxBind) {
            // To unbind, the Umeng authorization is revoked first; the unbind request is sent
            // later from authListener's onComplete.
            UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, authListener)
        } else {
            // Binding needs the platform's app to be installed; if it is missing, only a toast is
            // shown and nothing is sent.
            if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener)
            } else {
                ToastHelper.showText("请先安装微信客户端")
            }
        }
    }

    // QQ授权
    private fun onQqAuthClick(activity: AccountBindActivity) {
        if (qqBind) {
            UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.QQ, authListener)
        } else {
            if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, authListener)
            } else {
                ToastHelper.showText("请先安装QQ客户端")
            }
        }
    }

    // 微博授权
    private fun onWbAuthClick(activity: AccountBindActivity) {
        if (wbBind) {
            UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.SINA, authListener)
        } else {
            if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.SINA, authListener)
            } else {
                ToastHelper.showText("请先安装新浪微博客户端")
            }
        }
    }


    /**
     * One listener serves all three platforms, for both revoke and profile-fetch calls, so it
     * sorts results by platform and by whether data is null.
     */
    var authListener = object : UMAuthListener {
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>?) {
            LoadingDialogUtil.dismissLoading()
            LogUtil.logChunked("林小树删除授权：！！》》$platform")
            // A non-null map is handled as fetched profile data and leads to a bind request; a
            // null map is handled as a finished revoke and leads to an unbind request.
            if (data != null) {
                val openId = data["openid"]
                val uid = data["uid"]
                val access_token = data["accessToken"]
                // Platform codes sent to the server are WeChat "2", QQ "3" and Weibo "4", the same
                // for bind and unbind. WeChat and QQ send openid as the account id, while Weibo
                // sends uid. If the id or the token is missing, a toast is shown and no request is
                // sent.
                when (platform) {
                    SHARE_MEDIA.WEIXIN -> {
                        if (openId != null && access_token != null) {
                            onRequestAuth(openId, "2", access_token)
                            authType = SHARE_MEDIA.WEIXIN
                        } else {
                            ToastHelper.showText("获取用户资料失败")
                        }
                    }
                    SHARE_MEDIA.QQ -> {
                        if (openId != null && access_token != null) {
                            onRequestAuth(openId, "3", access_token)
                            authType = SHARE_MEDIA.QQ
                        } else {
                            ToastHelper.showText("获取用户资料失败")
                        }
                    }
                    SHARE_MEDIA.SINA -> {
                        if (uid != null && access_token != null) {
                            onRequestAuth(uid, "4", access_token)
                            authType = SHARE_MEDIA.SINA
                        } else {
                            ToastHelper.showText("获取用户资料失败")
                        }
                    }
                    else -> {
                    }
                }
            } else {
                when (platform) {
                    SHARE_MEDIA.WEIXIN -> {
                        onRequestAuthRelease("2")
                        authType = SHARE_MEDIA.WEIXIN
                    }
                    SHARE_MEDIA.QQ -> {
                        onRequestAuthRelease("3")
                        authType = SHARE_MEDIA.QQ
                    }
                    SHARE_MEDIA.SINA -> {
                        onRequestAuthRelease("4")
                        authType = SHARE_MEDIA.SINA
                    }
                    else -> {
                    }
                }
            }
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            LoadingDialogUtil.dismissLoading()
            LogUtil.logChunked("授权取消")
        }

        override fun onStart(platform: SHARE_MEDIA) {
            // onComplete, onCancel or onError dismiss this dialog; onRequestAuth then shows it
            // again for the HTTP call.
            LoadingDialogUtil.showLoading(this@AccountBindActivity)
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, e: Throwable) {
            LoadingDialogUtil.dismissLoading()
            ToastHelper.showText(e.toString())
        }
    }

    private fun onLogoutClick(activity: AccountBindActivity) {
        activity.startActivity<LogoutActivity>()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on to UMShareAPI, so the SDK can finish an authorization that returns
        // from the platform's app and then call authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onStart() {
        super.onStart()
        activityName = "AccountBindActivity"
    }
}

/*
 * Settings screen that shows the bottom play bar and loads the user's personal info. onCreate must
 * run first because it assigns the lateinit ui and model that every later call uses. onResume
 * refreshes the play bar and asks the model for info. The model's reply comes back through
 * onResponseInfo, which caches the InfoBean and stores the three bind flags. The personal-info
 * button opens the detail screen with that cached bean, or shows a loading dialog and requests it
 * again.
 */
package com.obviren.university.app.app.tab.my.person_setting

import android.os.Bundle
import android.view.View
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.login.autologin.LoginAutoActivity
import com.obviren.university.app.app.tab.my.person_setting.account_bind.AccountBindActivity
import com.obviren.university.app.app.tab.my.person_setting.personal_info.PersonalInfoActivity
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.InfoBean
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalInfoResult
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.kotlin.ActivityLauncher
import org.jetbrains.anko.setContentView

/**
 * Implements PersonSettingView so both the layout and the model can call back into it.
 */
class PersonSettingActivity : ZDActivity(), PersonSettingView {
    lateinit var ui: PersonSettingLayout<PersonSettingActivity>
    /**
     * Starts as the extra under ZDActivity.key4, and each successful info response replaces it.
     */
    var resultIntent: InfoBean? = null

    /** 刷新页面 */
    init {
        // Registered during construction, but the handler touches ui, so the event must arrive
        // after onCreate has assigned it.
        RxUtil.subscribe(String::class.java, disposables) {
            when (it) {
                R.id.activity_play.toString() -> {
                    // The play bar is only re-shown when PlayNotification reports an isPlay of 2.
                    if (PlayNotification.playParams.isPlay == 2) {
                        ui.setBottomPlayViewState(8, View.VISIBLE, this)
                    }
                }
            }
        }
    }

    lateinit var model: PersonSettingModel

    override fun onBackFinish() {
        onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout gets the activity's disposables so its subscriptions share this screen's
        // lifetime.
        this.ui = PersonSettingLayout(this, this.disposables)
        this.ui.setContentView(this)
        this.model = PersonSettingModel(this.request, this)
        ui.showContent()
        this.resultIntent = this.intent.getParcelableExtra(ZDActivity.key4)
    }

    override fun onResume() {
        super.onResume()
        onPlayView()
        // Info is requested on every resume, so the cached bean and bind flags track changes made
        // on screens opened from here.
        this.onRequestInfo()
    }

    /** 播放条 */
    fun onPlayView() {
        // Posts the same key that the init subscriber listens for.
        RxUtil.post(R.id.activity_play.toString())
        // The bar is visible only when a title is set, so an empty title hides it.
        if (PlayNotification.playParams.title.isNotEmpty()) {
            ui.setBottomPlayViewState(8, View.VISIBLE, this)
        } else {
            ui.setBottomPlayViewState(8, View.GONE, this)
        }
    }

    override fun onStart() {
        super.onStart()
        this.activityName = "PersonSettingActivity"
    }

    override fun onPersonalInfoBT() {
        // Without a cached bean, this tap only starts a reload; the detail screen opens only when
        // the user taps again after the response has arrived.
        if (this.resultIntent != null) {
            ActivityLauncher.startActivity(this, PersonalInfoActivity::class.java, arrayOf(ZDActivity.key2 to 1, ZDActivity.key3 to this.resultIntent))
        } else {
            // The model callback dismisses this dialog on both success and failure.
            LoadingDialogUtil.showLoading(this)
            this.onRequestInfo()
        }
    }

    override fun onRequestInfo() {
        this.model.onRequestInfo()
    }

    override fun onResponseInfo(result: PersonalInfoResult) {
        // Both a code of 1 and a non-null data are required, or the cached bean is kept and a
        // failure toast is shown.
        if (result.code == 1 && result.data != null) {
            this.resultIntent = result.data

            if (this.resultIntent?.bindStatus != null) {
                // bindStatus was checked just above; each flag is written under its own
                // StorageKeys key.
                createDialogBuilder(this).putBoolean2(StorageKeys.authWxBind, this.resultIntent?.bindStatus!!.wechat)
                createDialogBuilder(this).putBoolean2(StorageKeys.authWbBind, this.resultIntent?.bindStatus!!.sina)
                createDialogBuilder(this).putBoolean2(StorageKeys.authQqBind, this.resultIntent?.bindStatus!!.qq)
            }
        } else {
            ToastHelper.show("获取个人信息失败")
        }
    }


    override fun onModifyPhoneBT() {
        // Passing 3 under key1 tells LoginAutoActivity which flow to run.
        ActivityLauncher.startActivity(this, LoginAutoActivity::class.java, arrayOf(ZDActivity.key1 to 3))
    }

    override fun onAccountNumberBT() {
        ActivityLauncher.startActivity(this, AccountBindActivity::class.java, arrayOf())
    }

    override fun onResetPswBT() {

    }
}

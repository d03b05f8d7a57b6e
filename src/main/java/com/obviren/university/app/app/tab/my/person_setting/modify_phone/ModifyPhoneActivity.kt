/*
 * Runs the change-phone screen. onCreate builds and shows ModifyPhoneUi, sets the bottom play bar,
 * then creates ModifyPhoneModel with this activity as its view. UI clicks arrive as onRequestSMS
 * or onRequestModifPhone, which open a loading dialog and hand off to the model. The model's
 * callback closes the dialog and calls onResponseModifyPhone. Code 1 clears the token entry and
 * calls onGetAutoLoginConfigActivity; any other code only shows the server message.
 */
package com.obviren.university.app.app.tab.my.person_setting.modify_phone

import android.content.Intent
import android.os.Bundle
import com.umeng.socialize.UMShareAPI
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.PlayNotification
import org.jetbrains.anko.setContentView

class ModifyPhoneActivity : ZDActivity(), ModifyPhoneView {
    lateinit var model: ModifyPhoneModel
    lateinit var ui : ModifyPhoneUi<ModifyPhoneActivity>
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode,resultCode,data)
        // Every activity result also reaches UMShareAPI after the base class has handled it.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data)
    }
    init {
        // Registered in init and tied to disposables. The handler touches ui, which onCreate
        // assigns before onPlayView posts this event.
        RxUtil.register<String>(String::class.java,disposables) {
            when (it) {
                R.id.activity_play.toString() -> {
                    // Only when isPlay is 2. It then makes the same setBottomPlayViewState call onPlayView
                    // uses when a title is set.
                    if (PlayNotification.playParams.isPlay == 2) {
                        ui.setBottomPlayViewState(8, 0, this)
                    }
                }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ModifyPhoneUi(this,disposables)
        ui.setContentView(this)
        onPlayView()
        ui.showContent()
        // Created last. Both request methods dereference this lateinit field, and they are reached
        // only from UI clicks after onCreate.
        model = ModifyPhoneModel(request,this)
    }
    fun onPlayView() {
        RxUtil.post(R.id.activity_play.toString())
        // An empty title gives (8, 8); any other title gives (8, 0).
        if (PlayNotification.playParams.title.isNotEmpty()) {
            ui.setBottomPlayViewState(8, 0, this)
        }else {
            ui.setBottomPlayViewState(8, 8, this)
        }
    }
    override fun onBackFinish() {
        onBack()
    }

    override fun onRequestModifPhone(phone: String, code: String) {
        LoadingDialogUtil.showLoading(this)
        model.onRequestModifPhone(phone,code)
    }

    override fun onRequestSMS(phone: String) {
        LoadingDialogUtil.showLoading(this)
        model.onRequestSMS(phone)
    }

    override fun onResponseModifyPhone(result: SMResult) {
        if (result.code == 1) {
            ToastHelper.showCustomIcon(this,result.message, R.mipmap.icon_toast_yes)
            // Runs only on code 1, before onGetAutoLoginConfigActivity: it removes
            // StorageKeys.token through the createDialogBuilder helper.
            createDialogBuilder(this).remove(StorageKeys.token)
            onGetAutoLoginConfigActivity()
        }else {
            ToastHelper.showCustomText(this,result.message)
        }
    }

    override fun onStart() {
        super.onStart()
        activityName = "ModifyPhoneActivity"
    }
}

/*
 * Shows the account-cancellation notice for the stored phone number and, on confirmation, asks the
 * server to send an SMS code before opening the verification screen. onCreate builds LogoutUi,
 * fills the phone label and notice text, and wires the buttons. The confirm button shows a loading
 * dialog and calls the presenter, which answers through onResponseSMSVef. A reply with code 1
 * opens PhoneNumberVefActivity; any other reply shows its message as a toast. The phone number is
 * read from storage under StorageKeys.mobile each time it is needed, not kept in a field.
 */
package com.obviren.university.app.app.tab.my.person_setting.account_bind.logout

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.login.verification.PhoneNumberVefActivity
import com.obviren.university.app.app.login.verification.bean.SMSBean
import com.obviren.university.app.util.formatPhone
import com.obviren.university.app.util.getColorSpannable
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

class LogoutActivity : BaseJMActivity<LogoutContract.LogoutView, LogoutContract.LogoutPresenter>(), LogoutContract.LogoutView {
    lateinit var ui: LogoutUi<LogoutActivity>
    /**
     * Built from the inherited request when the activity object is constructed, before onCreate
     * runs.
     */
    override var mPresenter: LogoutContract.LogoutPresenter = LogoutPresenterImpl(request)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // LogoutUi's view fields are lateinit and only get assigned inside createView, which
        // setContentView runs, so no ui field may be read before this pair of calls.
        ui = LogoutUi()
        ui.setContentView(this)
        // 样式
        val phoneStyle = getColorSpannable(this, formatPhone(createDialogBuilder(this).getString(StorageKeys.mobile)), R.color.color_blue, 0, 0)
        ui.phontTv.append("注销账号：")
        ui.phontTv.append(phoneStyle)
        // 内容

        ui.contentTv.setText(
                "1.账号成功注销后，您将无法登录、使用该账号，该账号的资产、权益、记录等一切内容（包括但不限于以下所列），将视为您自愿放弃。\n" +
                        "\n" +
                        "a.该账号将无法登录和使用，账号的全部个人资料和历史信息将无法找回。\n" +
                        "\n" +
                        "b.该账号下的所有使用记录，包括不限于历史记录、下载记录、收藏记录等都将被清空，无法继续使用且无法恢复。\n" +
                        "\n" +
                        "c.该账号下星河课堂的会员权益、账单记录等全部内容将被清空，无法继续使用且无法恢复。\n" +
                        "\n" +
                        "2.账号注销期间，如果该账号涉及争议纠纷，包括但不限于投诉、举报、诉讼、仲裁、国家机关调查等，星河课堂有权自行终止该账号的注销且无需您的同意。\n" +
                        "\n" +
                        "3.注销账号的行为并不代表该账号注销前的账号行为和相关责任得到任何豁免或减轻。\n" +
                        "\n" +
                        "4.其他未尽事宜，请您查看星河课堂App内《星河课堂服务使用协议》附件一《星河课堂账号注销须知》的相关规定。" +
                        "")

        // Lets the long notice scroll inside the TextView itself.
        ui.contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The back arrow and the second button both leave through onBack without contacting the
        // server.
        ui.backImg.setOnClickListener {
            onBack()
        }

        ui.logoutTv.setOnClickListener {
            LoadingDialogUtil.showLoading(this)
            val phone =createDialogBuilder(this).getString(StorageKeys.mobile)
            // Type 7 must match the key3 passed to PhoneNumberVefActivity once the code is
            // sent. The loading dialog stays up until the reply arrives.
            mPresenter.onAgainSMS(phone, 7)

        }
        ui.logoutRTv.setOnClickListener {
            onBack()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Also receives the presenter's locally built network-error bean, so transport failures end up
     * in the same code check.
     */
    override fun onResponseSMSVef(bean: SMSBean) {
        LoadingDialogUtil.dismissLoading()
        if (bean.code == 1) {

            val phone =createDialogBuilder(this).getString(StorageKeys.mobile)
            ToastHelper.showCustomIcon(this, "发送成功", R.mipmap.icon_toast_yes)
            // The phone is read from storage again and passed as both key1 and key4, with
            // type 7 (key3) and an empty key2.
            startActivity<PhoneNumberVefActivity>(
                    ZDActivity.key1 to  phone,
                    ZDActivity.key2 to  "",
                    ZDActivity.key3 to 7,
                    ZDActivity.key4 to phone
            )
        } else {
            // Covers both server rejections and the presenter's network-error message.
            ToastHelper.showCustomIcon(this, bean.message, R.mipmap.icon_toast_wrong)
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("LogoutActivity")
    }
}

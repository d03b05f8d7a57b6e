/*
 * Runs a partner's bank-card withdrawal screen. It loads the withdrawable balance and bank
 * details, lets the user pick orders in another screen, checks the returned amount and submits a
 * withdrawal request. WithdrawBankModel answers through the WithdrawBankView callbacks
 * onResponseDistributorInfo and onResponseWithdraw, which update WithdrawBankUi. The fields price,
 * result, drawCashWait, withdrawInfoBean and withdrawUrl are filled by those responses and by
 * onActivityResult, then read by onWithdraw. onCreate must build ui and model before onResume
 * fires the info request, because both are lateinit.
 */
package com.obviren.university.app.app.tab.my.person_partner.settlement.withdraw_bank

import android.content.Intent
import android.os.Bundle

import com.zd.university.library.AmountFormat
import com.zd.university.library.DialogHelper
import com.zd.university.library.ToastUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_partner.PartnerTeamResult
import com.obviren.university.app.app.tab.my.person_partner.WithdrawInfo
import com.obviren.university.app.app.tab.my.person_partner.settlement.settlement_record.jm_recording.JM_SettlementRecordingActivity
import com.obviren.university.app.app.tab.my.person_partner.settlement.withdraw_bank.jm_withdraw_order.JM_WithdrawOrderActivity
import com.obviren.university.app.app.tab.my.person_partner.settlement.withdraw_bank.select_withdraw_back.dialog.SelectWithdrawBackDialog
import com.obviren.university.app.app.tab.my.person_partner.settlement.withdraw_bank.select_withdraw_back.dialog.SelectWithdrawBackListener
import com.obviren.university.app.app.tab.my.person_vip.adapter.dialog.SuccessDialog
import com.obviren.university.app.app.tab.my.setting.dialog.ConfirmDialogListener
import com.obviren.university.app.app.web.WebActivity
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.view.ZDActivity

import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource

class WithdrawBankActivity : ZDActivity(), WithdrawBankView {
    lateinit var model: WithdrawBankModel
    lateinit var ui: WithdrawBankUi<WithdrawBankActivity>
    var withdrawInfoBean: WithdrawInfo? = null
    /**
     * Stays 0.0 until an order pick returns a price, and onWithdraw reads 0.0 as "nothing
     * selected".
     */
    var price = 0.0
    /**
     * Kept as an Int and compared directly against the Double price in both validation chains.
     */
    var drawCashWait = 0
    var withdrawUrl = ""
    /**
     * The id string returned by the order screen, passed unchanged as extension_ids when
     * submitting.
     */
    var result = ""
    /**
     * Used as both the request code and the expected result code in onActivityResult.
     */
    val withdrawCode = 7

    override fun onRequestDistributorInfo() {
        model.onRequestDistributorInfo()
    }

    override fun onRequestWithdraw(extension_ids: String) {
        // The loading dialog is shown before the request is handed to the model.
        DialogHelper.showLoading(this)
        model.onRequestWithdraw(extension_ids)
    }

    override fun onBackFinish() {
        onBack()
    }

    override fun onResponseDistributorInfo(result: PartnerTeamResult) {
        // Only code 1 counts as success. Any other code shows the empty state plus a toast with
        // the server message.
        if (result.code == 1) {
            if (result.data != null) {
                ui.showContent()
                withdrawInfoBean = result.data!!.withdrawInfo
                withdrawUrl = result.data!!.withdrawInfoUrl
                drawCashWait = result.data!!.drawCashWait
                ui.drawCashWaitView().text = AmountFormat.formatAmount(result.data!!.drawCashWait).toString()
                // If withdrawInfo is null, the bank view is left untouched. onSettingBank then
                // opens the web page directly.
                if (withdrawInfoBean != null) {
                    // An empty bankNo shows the "去设置" prompt instead of card details, and the text
                    // colour is not switched to black_333.
                    if (withdrawInfoBean!!.bankNo.length > 0) {
                        ui.bankView().textColorResource = R.color.black_333
                        ui.bankView().text = "${withdrawInfoBean?.bankName}(${withdrawInfoBean?.bankNo})${withdrawInfoBean?.bankCardHolder}"
                    } else {
                        ui.bankView().text = "去设置"
                    }
                }
            } else {
                ui.showEmpty(R.mipmap.icon_partner_team_list_noplace, result.message)
            }
        } else {
            ui.showEmpty(R.mipmap.icon_partner_team_list_noplace, result.message)
            ToastUtil.show(result.message)
        }

    }

    override fun onResponseWithdraw(smResult: SMResult) {
        if (smResult.code == 1) {
            val dialog = SuccessDialog(this, R.mipmap.icon_my_partner_withdraw_success, "申请提现成功", "预计当月10-15号到账")
            dialog.show()
            dialog.setListener(object : ConfirmDialogListener {
                override fun onCancel() {

                }

                // After a successful withdrawal, confirming opens the settlement record screen and
                // closes this one.
                override fun onConfirm() {
                    dialog.dismiss()
                    startActivity<JM_SettlementRecordingActivity>()
                    onBackFinish()
                }

            })

        } else {
            val dialog = SuccessDialog(this, R.mipmap.icon_my_partner_withdraw_error, "申请提现失败", smResult.message)
            dialog.show()
            dialog.setListener(object : ConfirmDialogListener {
                override fun onCancel() {

                }

                override fun onConfirm() {
                    dialog.dismiss()
                    onBackFinish()
                }

            })
            ToastUtil.show(smResult.message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = WithdrawBankUi<WithdrawBankActivity>(this)
        ui.setContentView(this)
        model = WithdrawBankModel(request, this)
        ui.init()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every return to the screen, so changes made in the web page opened by
        // onSettingBank show up.
        onRequestDistributorInfo()
    }

    override fun onSettingBank() {
        if (withdrawInfoBean != null) {

            // The same name(number)holder format as the bank view, shown in the dialog so the user
            // can choose to modify it.
            val bank = "${withdrawInfoBean!!.bankName}(${withdrawInfoBean!!.bankNo})${withdrawInfoBean!!.bankCardHolder}"
            val selectWithdrawBackDialog = SelectWithdrawBackDialog(this, bank)
            selectWithdrawBackDialog.show()
            selectWithdrawBackDialog.setListener(object : SelectWithdrawBackListener {
                override fun onModify() {
                    startActivity<WebActivity>(ZDActivity.urlKey() to withdrawUrl, ZDActivity.titleKey() to "修改资料")
                    selectWithdrawBackDialog.dismiss()
                }

                override fun onCancel() {
                    selectWithdrawBackDialog.dismiss()
                }
            })
        } else {
            startActivity<WebActivity>(ZDActivity.urlKey() to withdrawUrl, ZDActivity.titleKey() to "完善资料")
        }
    }

    override fun onWithdrawOrder() {
        startActivityForResult(Intent(this, JM_WithdrawOrderActivity::class.java), withdrawCode)
        // The amount is reset before any result arrives. If the picker comes back with another
        // result code, price stays 0.0 and onWithdraw asks the user to pick orders.
        price = 0.0
        ui.amountView().text = "单次提现不得高于5万"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result whose request and result codes are both 7 and which carries data is read.
        if (requestCode == withdrawCode && resultCode == withdrawCode && data != null) {
            result = data.getStringExtra("result")
            price = data.getDoubleExtra("price", 0.0)
            // Checks run in order, for example: price 12.5 gives the minimum message, and price
            // 300 with drawCashWait 200 gives the balance message. The 50000 cap is reached only
            // when drawCashWait is at least 50000.
            if (this.price < 15) {
                ui.amountView().text = "提现金额不得低于15元"
            } else if (this.price > drawCashWait) {
                ui.amountView().text = "提现金额不得超过可提现金额"
            } else if (this.price > 50000) {
                ui.amountView().text = "银行卡单次提现不得高于5万"
            } else {
                // Only a valid amount turns both views black and shows the formatted price.
                ui.bankView().textColorResource = com.obviren.university.app.R.color.black_333
                ui.amountView().textColorResource = com.obviren.university.app.R.color.black_333
                ui.amountView().text = AmountFormat.formatPrice(this.price).toString()
            }
        }

    }

    override fun onWithdraw() {
        // The checks are repeated here because the messages in amountView do not block submission.
        // A price of 0.0 is tested first, so an unselected amount never gets the minimum message.
        if (price == 0.toDouble()) {
            ToastUtil.show("请选择要提现的订单")
        } else if (price < 15) {
            ToastUtil.show("提现金额不得低于15元")
        } else if (price > drawCashWait) {
            ToastUtil.show("提现金额不得超过可提现金额!")
        } else if (price > 50000) {
            ToastUtil.show("银行卡单次提现不得高于5万!")
        } else {
            // A valid price with an empty id string is treated as no orders selected.
            if (result.length > 0)
                onRequestWithdraw(result)
            else
                ToastUtil.show("请选择要提现的订单")
        }
    }

    override fun onStart() {
        super.onStart()
        activityName = "SettingWdBankActivity";
    }
}

/*
 * Shows the pending withdrawal amount and routes the withdraw, income and record actions to other
 * screens. Price, status and withdrawal URL start from intent extras in onCreate. Every onResume
 * asks SettlementModel for fresh data, and the model calls back into onResponseDistributorInfo,
 * which overwrites those three fields. onSubWithdraw then picks its action from whatever
 * withdrawStatus holds at tap time.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement

import android.os.Bundle

import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.formatCurrency
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_income.JM_SettlementIncomeActivity
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_recording.JM_SettlementRecordingActivity
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank.WithdrawBankActivity
import com.obviren.university.app.app.tab.my.person_partner.PartnerTeamResult
import com.obviren.university.app.util.startWebActivity
import com.obviren.university.app.util.kotlin.startActivityInternal
import com.obviren.university.app.view.dialog.ZDBottomDialog
import com.obviren.university.app.view.dialog.ZDDialogCallback

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.setContentView

class SettlementActivity : ZDActivity(), SettlementView {

    lateinit var ui: SettlementView2<SettlementActivity>
    lateinit var model: SettlementModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = SettlementView2<SettlementActivity>(this)
        ui.setContentView(this)
        // The model keeps this activity as its view, so responses come back through
        // onResponseDistributorInfo below.
        model= SettlementModel(request,this)
        // Missing extras fall back to 0.0 and -1, and -1 later takes the dialog branch in
        // onSubWithdraw.
        price=intent.getDoubleExtra(key1,0.0)
        withdrawStatus=intent.getIntExtra(key3,-1)
        // A missing extra is null, and toString turns it into the text "null" until a response
        // replaces it.
        withdrawUrl=intent.getStringExtra(key4).toString()
        ui.settlementTv.text = price.formatCurrency()
    }

    override fun onStart() {
        super.onStart()
        setActivityName("SettlementActivity")
    }

    override fun onResume() {
        super.onResume()
        // Runs on each return to the screen, for example after leaving WithdrawBankActivity, so
        // the amount and status are refetched rather than kept from the intent.
        onRequestDistributorInfo()
    }

    override fun onBackFinish() {
        onBackPressed()
    }

    override fun onIncome() {
        startActivityInternal(this, JM_SettlementIncomeActivity::class.java, emptyArray())
    }

    override fun onWithdraw() {
        startActivityInternal(this, JM_SettlementRecordingActivity::class.java, emptyArray())
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // onBack runs only after the default back handling has been called.
        onBack()
    }

    override fun onSubWithdraw() {
        LogUtil.logChunked("提现：$withdrawUrl")
        // Status 1 opens the bank withdrawal screen and 2 opens withdrawUrl in a web page. Status
        // 0 and every other value, such as the default -1, show the same failure dialog.
        when (withdrawStatus) {
            0 -> {
                val dialog = ZDBottomDialog(this, "请在每月1~5日申请提现", "申请提现失败")
                dialog.show()
                // The callback is attached after show(); its only effect is to dismiss this dialog
                // on confirm.
                dialog.callback = ZeroStatusDialogListener(dialog)
            }
            1 -> {
                AnkoInternals.internalStartActivity(this, WithdrawBankActivity::class.java, emptyArray())
            }
            2 -> {
                startWebActivity(withdrawUrl, "服务协议")
            }
            else -> {
                val dialog = ZDBottomDialog(this, "请在每月1~5日申请提现", "申请提现失败")
                dialog.show()
                dialog.callback = FailedDialogListener(dialog)
            }
        }
    }

    /**
     * Holds the dialog it was attached to so that confirming can dismiss exactly that instance.
     */
    class FailedDialogListener(val dialog: ZDBottomDialog) : ZDDialogCallback {
        override fun onConfirm() {
            dialog.dismiss()
        }
    }

    class ZeroStatusDialogListener(val dialog: ZDBottomDialog) : ZDDialogCallback {
        override fun onConfirm() {
            dialog.dismiss()
        }
    }

    override fun onRequestDistributorInfo() {
        model.onRequestDistributorInfo()
    }

    override fun onResponseDistributorInfo(result: PartnerTeamResult) {
        // Only code 1 with non-null data updates state. Otherwise the message is toasted and the
        // previous price, status and URL stay in place.
        if (result.code == 1&&result.data!=null) {
            withdrawUrl=result.data!!.withdrawInfoUrl
            withdrawStatus=result.data!!.withdrawStatus
            price=result.data!!.drawCashWait
            ui.settlementTv.text = price.formatCurrency()
        } else {
            ToastHelper.showText(result.message)
        }
    }

    /**
     * Shared by onCreate, the response handler and onSubWithdraw, and written by the last of them
     * to run.
     */
    var price:Double=0.0
    var withdrawUrl:String=""
    var withdrawStatus:Int=-1
}

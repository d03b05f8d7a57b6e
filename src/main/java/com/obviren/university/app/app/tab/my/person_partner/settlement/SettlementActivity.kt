/*
 * Shows the partner's pending withdrawal amount and sends the withdraw action to a dialog, the
 * bank withdrawal screen or a web page, depending on withdraw status. onCreate builds the UI and
 * model, then seeds price, status and URL from intent extras. Each onResume asks the model for
 * fresh distributor info. onResponseDistributorInfo, the SettlementListener callback for that
 * result, overwrites those three fields and the price text. onSubWithdraw reads whichever values
 * arrived last.
 */
package com.obviren.university.app.app.tab.my.person_partner.settlement

import android.os.Bundle
import com.zd.university.library.AppLogger
import com.zd.university.library.HttpClient
import com.zd.university.library.ToastUtil
import com.obviren.university.app.app.tab.my.person_partner.PartnerTeamResult
import com.obviren.university.app.app.tab.my.person_partner.settlement.settlement_record.jm_income.JM_SettlementIncomeActivity
import com.obviren.university.app.app.tab.my.person_partner.settlement.settlement_record.jm_recording.JM_SettlementRecordingActivity
import com.obviren.university.app.app.tab.my.person_partner.settlement.withdraw_bank.WithdrawBankActivity
import com.obviren.university.app.app.web.WebActivity
import com.obviren.university.app.view.ZDActivity
import com.obviren.university.app.view.dialog.WithdrawDialog
import com.obviren.university.app.view.dialog.WithdrawDialogListener
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

class SettlementActivity : ZDActivity(),SettlementListener {
    override fun onBackFinish() {
        onBack()
    }

    /**
     * Both lateinit fields are set in onCreate, which Android runs before onResume, so
     * onRequestDistributorInfo can use model safely.
     */
    lateinit var  ui:SettlementUi<SettlementActivity>
    lateinit var  model:SettlementModel

    var   price:Int=0
    /**
     * The default of -1 matches no explicit case in onSubWithdraw, so until a status arrives the
     * withdraw button shows the failure dialog.
     */
    var   withdrawStatus:Int=-1
    var   withdrawUrl=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui= SettlementUi(this)
        ui.setContentView(this)
        model = SettlementModel(request, this) // 初始化MODEL
        // If the extra is missing, price stays 0 and the label shows HttpClient.formatPrice(0).
        price=intent.getIntExtra(keyExtra, 0)
        withdrawStatus=intent.getIntExtra(keyWithdrawStatus, -1)
        withdrawUrl=intent.getStringExtra(Object4)
        ui.priceView().text =HttpClient.formatPrice(price)
    }

    override fun onResume() {
        super.onResume()
        onRequestDistributorInfo()
    }

    override fun onIncome() {
       startActivity<JM_SettlementIncomeActivity>()
    }

    override fun onStart() {
        super.onStart()
        activityName = "SettlementActivity"
    }

    override fun onWithdraw() {
        startActivity<JM_SettlementRecordingActivity>()
    }

    override fun onRequestDistributorInfo() {
        model.onRequestDistributorInfo()
    }

    override fun onResponseDistributorInfo(result: PartnerTeamResult) {
        // Only code 1 with non-null data updates state; otherwise the intent values stay in place
        // and the server message is shown.
        if (result.code==1&&result.data!=null){
            withdrawUrl=result.data!!.withdrawInfoUrl
            withdrawStatus=result.data!!.withdrawStatus
            price=result.data!!.drawCashWait
            ui.priceView().text =HttpClient.formatPrice(price)
        }else{
            ToastUtil.showToast(result.message)
        }
    }

    override fun onSubWithdraw() {
        AppLogger.d("提现："+withdrawUrl)
        // Status 1 opens the bank withdrawal screen and 2 opens withdrawUrl as a web page titled
        // 服务协议. Status 0 and any other value, such as -1, show the same failure dialog.
        when(withdrawStatus){
            0->{
                val dialog=WithdrawDialog(this,"请在每月1~5日申请提现","申请提现失败")
                dialog.show()
                // The listener is attached after show(), and its onDismiss callback closes the
                // dialog itself.
                dialog.setListener(object :WithdrawDialogListener{
                    override fun onDismiss() {
                        dialog.dismiss()
                    }
                })
            }
            1->{
                startActivity<WithdrawBankActivity>()
            }
            2->{
                startActivity<WebActivity>(
                        ZDActivity.keyExtra to withdrawUrl,
                        ZDActivity.keyTitle to "服务协议"
                )
            }
            else->{
                val dialog=WithdrawDialog(this,"请在每月1~5日申请提现","申请提现失败")
                dialog.show()
                dialog.setListener(object :WithdrawDialogListener{
                    override fun onDismiss() {
                        dialog.dismiss()
                    }
                })
            }
        }
    }
}

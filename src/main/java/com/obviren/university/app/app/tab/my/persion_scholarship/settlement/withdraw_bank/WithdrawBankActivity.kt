/*
 * Lets the user withdraw earnings to a bank card. On every resume the screen loads withdraw info
 * through the presenter. The user picks orders in a separate picker screen, and the picked total
 * is checked against fixed limits and the available balance before the picked order ids are
 * submitted. The presenter answers through onResponseDistributorInfo and onResponseWithdraw. The
 * info response fills withdrawInfoBean, withdrawUrl and drawCashWait, while price and result come
 * only from the picker's result. The bank setting entry opens either a confirm dialog or a web
 * page, depending on whether bank info has loaded.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank

import android.content.Intent
import android.os.Bundle
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.formatCurrency
import com.zd.university.library.formatDecimal
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_recording.JM_SettlementRecordingActivity
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank.dialog.revies.WithdrawConfirmDialog
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank.dialog.revies.WithdrawConfirmListener
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank.jm_withdraw_order.JM_WithdrawOrderActivity
import com.obviren.university.app.app.tab.my.person_partner.PartnerTeamResult
import com.obviren.university.app.app.tab.my.person_partner.WithdrawInfo
import com.obviren.university.app.app.tab.my.person_vip.adapter.dialog.PointsGainDialog
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.util.openWebPage
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.textColorResource

class WithdrawBankActivity :BaseJMActivity<WithdrawContract.View,WithdrawContract.Presenter>(),WithdrawContract.View{
    /**
     * Every network call of this screen goes through this presenter, which reports back only
     * through the View callbacks below.
     */
    override var mPresenter: WithdrawContract.Presenter =WithdrawPresenter(request)
    lateinit var ui:WithdrawBankLayout<WithdrawBankActivity>
    /**
     * Total amount of the picked orders; 0.0 means nothing is picked, and openWithdrawOrder resets
     * it to 0.0 each time the picker opens.
     */
    var price:Double =0.0
    /**
     * Available balance from the last info response, used as the upper bound for the picked total.
     */
    var drawCashWait:Double=0.0
    /**
     * Stays null until an info response carries withdraw info, and showBankConfirmDialog branches
     * on it.
     */
    var withdrawInfoBean:WithdrawInfo? =null
    var withdrawUrl:String=""
    /**
     * Order ids string from the picker, passed unchanged to the withdraw request.
     */
    var result =""
    /**
     * Also used as the expected result code in onActivityResult, so the picker has to finish with
     * this same value.
     */
    private val requestCode:Int = 7

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = WithdrawBankLayout()
        ui.setContentView(this)
        // The loading view stays until onResponseDistributorInfo shows either the content or a
        // default view.
        ui.showLoading()

        ui.withdrawLayout.setOnClickListener {
            onWithdraw()
        }
        ui.withdrawOrderLayout.setOnClickListener {
            openWithdrawOrder()
        }
        ui.settingLayout.setOnClickListener {
            showBankConfirmDialog()
        }
        ui.backImg.setOnClickListener {
            onBack()
        }
    }

    private fun showBankConfirmDialog() {
        // With bank info loaded, shows it as name(card number)holder and offers the edit page;
        // before any info has arrived, the web page opens directly instead.
        withdrawInfoBean?.let {
            val bankName=it.bankName
            val bankCardNo=it.bankNo
            val bankCardHolder="$bankName($bankCardNo)${it.bankCardHolder}"
            val chooseDialog = WithdrawConfirmDialog(this,bankCardHolder)
            chooseDialog.show()
            chooseDialog.callback = (object : WithdrawConfirmListener {
                override fun onModify() {
                    openWebPage(this@WithdrawBankActivity, withdrawUrl,"修改资料")
                    chooseDialog.dismiss()
                }

                override fun onClose() {
                    chooseDialog.dismiss()
                }
            })
        }?: kotlin.run {
            openWebPage(this@WithdrawBankActivity, withdrawUrl,"完善资料")
        }

    }

    private fun openWithdrawOrder() {
        // Cleared right after launching, so a cancelled picker leaves nothing picked and
        // onWithdraw stops at the price==0.0 check.
        startActivityForResult(Intent(this, JM_WithdrawOrderActivity::class.java),requestCode)
        price=0.0
        ui.withdrawEd.setText("单次提现不得高于5万")
    }

    private fun onWithdraw() {
        // Checks run in this order, and the first failing rule picks the message. For example,
        // price 20000 with drawCashWait 12000 stops at the balance check, while price 60000 with
        // drawCashWait 80000 reaches the 50000 cap.
        if(price==0.0){
            ToastHelper.showText("请选择要提现的订单")
        }else{
            if(price<15.0){
                ToastHelper.showText("提现金额不得低于15元")
            }else if(price>drawCashWait){
                ToastHelper.showText("提现金额不得超过可提现金额!")
            }else if(price>50000.0){
                ToastHelper.showText("银行卡单次提现不得高于5万!")
            }else{
                // Even when every amount check passes, a request is only sent with a non-empty
                // order id string.
                if(result.isNotEmpty()){
                    mPresenter.withdraw(result)
                }else{
                    ToastHelper.showText("请选择要提现的订单")
                }
            }
        }
    }

    // The order picker returns the chosen order ids and their total amount
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This runs before onResume reloads the info, so the balance check here uses drawCashWait
        // from the previous response.
        if(requestCode==this.requestCode && resultCode==7 && data!=null){
            result=data.getStringExtra("result").toString()
            price=data.getDoubleExtra("price",0.0)
            // An out-of-range total only shows a message in the amount field and price keeps its
            // value, so onWithdraw repeats the same checks before sending.
            when {
                price<15.0 -> {
                    ui.withdrawEd.setText("提现金额不得低于15元")
                }
                price>drawCashWait -> {
                    ui.withdrawEd.setText("提现金额不得超过可提现金额")
                }
                price>50000.0 -> {
                    ui.withdrawEd.setText("银行卡单次提现不得高于5万")
                }
                else -> {
                    ui.bankInfoTv.textColorResource = R.color.color_black
                    ui.withdrawEd.textColorResource = R.color.color_black
                    // Only a total within all limits turns the texts black and shows the formatted
                    // amount.
                    ui.withdrawEd.setText("${price.formatDecimal()}")
                }
            }
        }

    }
    override fun onResponseDistributorInfo(result:PartnerTeamResult){
        // Only code 1 with non-null data fills the screen; any other answer shows the default view
        // with the response message, and a code other than 1 also shows it as a toast.
        if(result.code==1){
            if(result.data!=null){
                LogUtil.logChunked("提现中心，获取团队信息数据")
                ui.showContent()
                val data=result.data!!
                withdrawInfoBean=data.withdrawInfo
                withdrawUrl=data.withdrawInfoUrl
                drawCashWait=data.drawCashWait
                ui.bankPriceTv.text="${data.drawCashWait.formatCurrency()}"
                withdrawInfoBean?.let {
                   // An empty card number counts as no bank card, so the text asks the user to set
                   // one and keeps its default color.
                   if(it.bankNo.isNotEmpty())
                   {
                       ui.bankInfoTv.textColorResource = R.color.color_black
                       ui.bankInfoTv.text="${it.bankName}(${it.bankNo})${it.bankCardHolder}"
                   }else{
                       ui.bankInfoTv.text="去设置"
                   }

                }

            }else{
                ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,result.message)
            }
        }else{
            ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,result.message)
            ToastHelper.showText(result.message)
        }
    }
    override fun onResponseWithdraw(smResult: SMResult){
        // On success, confirming the dialog opens the settlement records and closes this screen.
        // On failure, the server message appears in both the dialog and a toast, and confirming
        // closes this screen. Cancel does nothing in either case.
        if(smResult.code==1){
            val pointsDialog = PointsGainDialog(this@WithdrawBankActivity,R.mipmap.icon_my_partner_withdraw_success,"申请提现成功","预计当月10-15号到账")
            pointsDialog.show()
            pointsDialog.callback = (object :ExitDialogCallback{
                override fun onConfirm() {
                    pointsDialog.dismiss()
                    ActivityLauncher.startActivity(this@WithdrawBankActivity, JM_SettlementRecordingActivity::class.java, emptyArray())
                    onBack()
                }

                override fun onCancel() {
                }

            })
        }else{
            val pointsDialog = PointsGainDialog(this@WithdrawBankActivity,R.mipmap.icon_my_partner_withdraw_error,"申请提现失败",smResult.message)
            pointsDialog.show()
            pointsDialog.callback = (object :ExitDialogCallback{
                override fun onConfirm() {
                    pointsDialog.dismiss()
                    onBack()
                }
                override fun onCancel() {
                }
            })
            ToastHelper.showText(smResult.message)
        }

    }
    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the balance and bank info reload after
        // returning from the picker or from the edit web page.
        mPresenter.onRequestDistributorInfo()
    }
    override fun onStart() {
        super.onStart()
        setActivityName("WithdrawBankActivity")
    }
}

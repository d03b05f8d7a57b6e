/*
 * Collects a payment form for replenishing cards, pre-fills it from the intent, checks it, and
 * passes it to ReplenishmentCarModel to send. onCreate reads level_id and the receiver details,
 * and fills in default quantity and price for levels 3 and 4. The date picker stores the chosen
 * date in pay_Time. onSubmitCar validates each field in turn, builds ReplenishmentCarParams and
 * shows the loading dialog. The model then calls back onResponseReplenishCar with the result.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.replenishment_car

import android.graphics.Color
import android.os.Bundle
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.ToastHelper
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_partner.replenishCardInfoBean
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.formatDisplayDate
import com.obviren.university.app.util.formatPayDate
import java.util.Calendar
import org.jetbrains.anko.setContentView
import com.bigkoo.pickerview.builder.TimePickerBuilder

class ReplenishmentCarActivity : ZDActivity(), ReplenishmentCarView {
    lateinit var ui : ReplenishmentCarUi<ReplenishmentCarActivity>
    lateinit var model : ReplenishmentCarModel
    /**
     * Read from the intent extra key4 in onCreate, and 0 when that extra is absent. Only 3 and 4
     * get pre-filled values and minimum checks; any other value accepts whatever is typed.
     */
    var level_id : Int = 0
    /**
     * Stays empty until the picker's confirm callback runs, and onSubmitCar refuses to send while
     * it is empty. It holds the formatPayDate text that is sent, while pay_timeTv shows the
     * formatDisplayDate text.
     */
    var pay_Time : String = ""
    override fun onBackFinish() {
        //所有View的基本事件处理可以放在Activity 或者 Fragment 内 处理哦
        onBack()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ReplenishmentCarUi(this)
        ui.setContentView(this)
        // The activity is passed as the model's view, so the model's response ends up in this
        // class's onResponseReplenishCar.
        model = ReplenishmentCarModel(request,this)
        val intent = intent
        level_id = intent.getIntExtra(ZDActivity.key4,0)
        val bean = intent.getParcelableExtra<replenishCardInfoBean>(ZDActivity.key3)
        // Without the parcel extra, the receiver TextViews keep whatever the layout gave them.
        if (bean != null){
            ui.receiverAccountTv.text = bean.receiverAccount
            ui.receiverOpening_bankTv.text = bean.receiverOpeningBank
            ui.receiverCardTv.text = bean.receiverCard
        }
        // The pre-filled values equal the minimums checked in onSubmitCar. For example, level 3
        // starts at 30 cards and 600, which pass the `< 30` and `< 600` checks exactly.
        when(level_id){
            3->{
                ui.cardCountEd.setText("30")
                ui.pay_priceEd.setText("600")
            }
            4->{
                ui.cardCountEd.setText("100")
                ui.pay_priceEd.setText("10000")
            }
            else->{
                ui.cardCountEd.setText("")
                ui.pay_priceEd.setText("")
            }
        }
    }

    override fun onRequestReplenishCar(param: ReplenishmentCarParams) {
        super.onRequestReplenishCar(param)
    }

    override fun onResponseReplenishCar(smResult: SMResult) {
        // Only code 1 counts as success, which clears the editable fields before leaving. Any
        // other code shows the result's message, and the form keeps its input.
        if (smResult.code == 1){
            ToastHelper.showCustomText(this,"提交成功")
            ui.cardCountEd.setText("")
            ui.pay_account_nameEd.setText("")
            ui.pay_accountEd.setText("")
            ui.pay_priceEd.setText("")
            onBack()
        }else{
            ToastHelper.showCustomText(this,smResult.message)
        }
    }

    override fun onSelectIime() {
        // The callback runs only when the user confirms. It fills both the sent value and the
        // shown text from the same date. The type flags show year, month and day only.
        val pvTime = TimePickerBuilder(this) { date, v ->
            val timeStr = date.formatDisplayDate
            pay_Time = date.formatPayDate
            ui.pay_timeTv.text = timeStr
        }.setType(booleanArrayOf(true, true, true, false, false, false ))
            .setCancelText("取消")
            .setSubmitText("确定")
            .setTitleText("选择时间")
            .setContentTextSize(20)
            .setTitleSize(20)
            .setOutSideCancelable(true)
            .isCyclic(false)
            .setTitleColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setSubmitColor(Color.BLUE)
            .setCancelColor(Color.BLUE)
            .isCenterLabel(false)
            .isDialog(false)
            .setTimeSelectChangeListener({ })
            .setItemVisibleCount(5)
            .setLineSpacingMultiplier(2.6f)
            .isAlphaGradient(true)
            .isCenterLabel(false)
            .build()
        // Opening the picker on today's date does not set pay_Time; only confirming does.
        val calendar = Calendar.getInstance()  //滚动到当前时间
        pvTime.setDate(calendar)
        pvTime.show() // 显示
    }

    override fun onStart() {
        super.onStart()
        activityName = "ReplenishmentCarActivity"
    }

    override fun onSubmitCar() {
        // Fields are checked in this order: quantity, payer name, payer account, price, time. The
        // first one that fails shows a toast and returns, so no loading dialog appears and no
        // request is sent.
        val quantity = ui.cardCountEd.text.toString()
        val bankCard = ui.pay_account_nameEd.text.toString()
        val payAccount = ui.pay_accountEd.text.toString()
        val actualPrice = ui.pay_priceEd.text.toString()
        val params = ReplenishmentCarParams()
        if (quantity.isEmpty()){
            ToastHelper.showText("请输入补卡数量")
            return
        }else{
            // Values are compared as Int but stored as the typed string. For example, at level 4,
            // "99" is rejected and "100" is sent as "100".
            when(level_id){
                3->{
                    if (quantity.toInt() < 30){
                        ToastHelper.showText("补卡数量不得低于30张")
                        return
                    }else
                        params.quantity = quantity
                }
                4->{
                    if (quantity.toInt() < 100){
                        ToastHelper.showText("补卡数量不得低于100张")
                        return
                    }else
                        params.quantity = quantity
                }
                else->{
                    params.quantity = quantity
                }
            }
        }
        if (bankCard.isEmpty()){
            ToastHelper.showText("请输入付款户名")
            return
        }else{
            params.payer_bank_card = bankCard
        }

        if (payAccount.isEmpty()){
            ToastHelper.showText("请输入付款账号")
            return
        }else{
            params.payer_account = payAccount
        }

        if (actualPrice.isEmpty()){
            ToastHelper.showText("请输入付款金额")
            return
        }else{
            // Same rule as the quantity check. For example, at level 3, "599" is rejected and
            // "600" passes.
            when(level_id){
                3->{
                    if (actualPrice.toInt() < 600){
                        ToastHelper.showText("金额不得低于600元")
                        return
                    }else
                        params.payer_price = actualPrice
                }
                4->{
                    if (actualPrice.toInt() < 10000){
                        ToastHelper.showText("金额不得低于1万元")
                        return
                    }else
                        params.payer_price = actualPrice
                }
                else->{
                    params.payer_price = actualPrice
                }
            }
        }
        if (pay_Time.isEmpty()){
            ToastHelper.showText("请选择付款时间")
            return
        }else
            params.pay_at = pay_Time
        // The model dismisses this dialog in its callback, on both success and failure.
        LoadingDialogUtil.showLoading(this)
        model.onRequestReplenishCar(params)
    }

}

/*
 * Runs the checkout screen for one course order. It asks the presenter for order data by course id
 * and live id, then lets the user pick one of three payment rows, a coupon and a points switch.
 * The chosen order then goes to PayClass. When payment is reported as successful, the presenter is
 * asked for the buy result and a success or failure dialog follows. The amount owed is kept in
 * nowPriceDouble: onResponseCashRigister sets it on load, onSettingPrice recomputes it after
 * coupon or switch changes, and onOrderIntegral derives the usable points from a given price.
 * Child screens answer through onActivityResult, with request code 1 for the coupon dialog and 2
 * for the top-up.
 */
package com.obviren.university.app.app.tab.my.person_account.cash_register

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.formatCurrencyFromString
import com.zd.university.library.formatDecimal
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.pay.PayClass
import com.obviren.university.app.app.pay.PayResultListener
import com.obviren.university.app.app.pay.onResponsePayOrderId
import com.obviren.university.app.app.pay.onResponsePayResultRx
import com.obviren.university.app.app.tab.my.person_account.PersonAccountActivity
import com.obviren.university.app.app.tab.my.person_account.cash_register.CashRegisterContract.CashRegisterPresenter
import com.obviren.university.app.app.tab.my.person_account.cash_register.CashRegisterContract.CashRegisterView
import com.obviren.university.app.app.tab.my.person_account.cash_register.dialog.CashCouponDialogActivity
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessCallback
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipBuyResult
import com.obviren.university.app.util.formatAmount

import java.math.BigDecimal

import org.jetbrains.anko.setContentView
import org.jetbrains.anko.backgroundColorResource

/**
 * Serves both as the view the presenter reports to, through onResponseCashRigister and
 * onResponseCashBuyOrder, and as the PayResultListener that PayClass calls back through
 * onResponsePayResult.
 */
class CashRigisterActivity : BaseJMActivity<CashRegisterView, CashRegisterPresenter>(), PayResultListener, CashRegisterView {
    override var mPresenter: CashRegisterPresenter = CashRegisterPresenterImpl(request)
    lateinit var ui: CashRegisterOrderUi<CashRigisterActivity>
    /**
     * Read from intent extra key3, defaulting to 0, and sent to the presenter as a string.
     */
    var liveId = 0
    /**
     * Amount to pay after the coupon and, when the switch is on, the points; the balance row
     * compares the balance against it and the pay button shows it.
     */
    var nowPriceDouble = 0.0
    /**
     * Course price from the load, 0.0 when the course is absent; a zero price preselects the
     * balance row.
     */
    var price = 0.0
    /**
     * Points the order may spend, set by onOrderIntegral; every 100 points are taken off as 1 unit
     * of price in onSettingPrice.
     */
    var nowIntegral = 0.0
    /**
     * 0 means no row is chosen, so the pay button only toasts; rows 1, 2 and 3 send payCourse the
     * codes "2", "1" and "7" respectively.
     */
    var isWxPay = 0
    /**
     * Taken from extra key1; a missing extra becomes the text "null" through toString, not an
     * empty string.
     */
    var course_id = "0"
    /**
     * Starts as the loaded orderNo and can be replaced by onResponsePayOrderId or by a failed pay
     * callback; while empty, the pay button refuses to pay.
     */
    var orderId = ""
    /**
     * True only after the balance row finds the balance short; it turns the pay button into a
     * top-up link and makes both Rx listeners drop their events.
     */
    var isAccount = false
    /**
     * Mirrors the points switch and is sent to payCourse as 1 or 0.
     */
    var isIntegral = false
    /**
     * True until the coupon dialog is first opened; that first opening marks the first coupon as
     * selected before the dialog is launched.
     */
    var isDefault = true
    // 判断支付是否成功
    var isPaySuccess = true
    var cashData: CashRigisterData = CashRigisterData()
    // 优惠券id
    var couponItemId = ""
    // 优惠券的减免的金额
    var reduceAmount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be attached before showLoading and the listeners below, because they all
        // reach views through ui.
        ui = CashRegisterOrderUi()
        ui.setContentView(this)
        ui.showLoading()
        course_id = intent.getStringExtra(ZDActivity.key1).toString()
        liveId = intent.getIntExtra(ZDActivity.key3, 0)
        // The answer arrives in onResponseCashRigister, which replaces the loading view with
        // content and sets the prices and order id.
        mPresenter.requestCashRegister(course_id, liveId.toString())
        // 确认支付
        ui.gotoLayout.backgroundColorResource = R.color.color_theme
        ui.bottomTv.text = "确认支付"
        ui.bottomPrice.visibility = View.VISIBLE

        // The two external rows clear isAccount, so the pay button goes to payCourse, and they
        // show the price in currency format.
        ui.wxLayout.setOnClickListener {
            isAccount = false
            ui.wxImg.setImageResource(R.mipmap.icon_select_green)
            ui.zfbImg.setImageResource(R.mipmap.icon_noselect_green)
            ui.aluoImg.setImageResource(R.mipmap.icon_noselect_green)
            isWxPay = 1
            // 确认支付
            ui.gotoLayout.backgroundColorResource = R.color.color_theme
            ui.bottomTv.text = "确认支付"
            ui.bottomPrice.visibility = View.VISIBLE
            ui.bottomPrice.text = nowPriceDouble.toString().formatCurrencyFromString().formatAmount()
        }
        ui.zfbLayout.setOnClickListener {
            isAccount = false
            ui.wxImg.setImageResource(R.mipmap.icon_noselect_green)
            ui.zfbImg.setImageResource(R.mipmap.icon_select_green)
            ui.aluoImg.setImageResource(R.mipmap.icon_noselect_green)
            isWxPay = 2
            // 确认支付
            ui.gotoLayout.backgroundColorResource = R.color.color_theme
            ui.bottomTv.text = "确认支付"
            ui.bottomPrice.visibility = View.VISIBLE
            ui.bottomPrice.text = nowPriceDouble.toString().formatCurrencyFromString().formatAmount()
        }
        // Unlike the other rows, this one shows the price with the unit suffix and no currency
        // formatting. For example, with a balance of 50.0 and a price of 39.9 it can pay; with a
        // balance of 20.0 it sets isAccount and turns the button red.
        ui.aluoLayout.setOnClickListener {
            ui.wxImg.setImageResource(R.mipmap.icon_noselect_green)
            ui.zfbImg.setImageResource(R.mipmap.icon_noselect_green)
            ui.aluoImg.setImageResource(R.mipmap.icon_select_green)
            isWxPay = 3
            // Balance is checked against what is to be paid, nowPriceDouble. A zero balance always
            // takes the top-up branch.
            if (cashData.remainSum != 0.0 && cashData.remainSum >= nowPriceDouble) {
                isAccount = false
                ui.gotoLayout.backgroundColorResource = R.color.color_theme
                ui.bottomTv.text = "确认支付"
                ui.bottomPrice.visibility = View.VISIBLE
                ui.bottomPrice.text = nowPriceDouble.toString().formatAmount() + "艾洛贝"
            } else {
                isAccount = true
                ui.gotoLayout.backgroundColorResource = R.color.color_red
                ui.bottomTv.text = "余额不足，立即充值"
                ui.bottomPrice.visibility = View.GONE
            }
        }
        ui.backImg.setOnClickListener {
            onBack()
        }
        // The checks run in order: no row chosen, then a short balance leading to the top-up, then
        // an empty order id, and only then the payment call with a loading dialog.
        ui.gotoLayout.setOnClickListener {
            if (isWxPay != 0) {
                // 如果是余额充值
                if (isAccount) {
                    // The top-up hands back the new balance to onActivityResult (request code 2).
                    startActivityForResult(Intent(this@CashRigisterActivity, PersonAccountActivity::class.java).putExtra(ZDActivity.key1, cashData.remainSum), 2)
                    return@setOnClickListener
                }
                if (orderId.isNotEmpty()) {
                    LoadingDialogUtil.showLoading(this@CashRigisterActivity)
                    val interal = if (isIntegral) 1 else 0
                    LogUtil.logChunked("优惠券id:$couponItemId")
                    // Any other value of isWxPay is impossible here because of the check above, so
                    // exactly one payCourse call is made.
                    when (isWxPay) {
                        1 -> {
                            PayClass(request, this@CashRigisterActivity, this@CashRigisterActivity).payCourse(orderId, "2", couponItemId, interal)
                        }
                        2 -> {
                            PayClass(request, this@CashRigisterActivity, this@CashRigisterActivity).payCourse(orderId, "1", couponItemId, interal)
                        }
                        3 -> {
                            PayClass(request, this@CashRigisterActivity, this@CashRigisterActivity).payCourse(orderId, "7", couponItemId, interal)
                        }
                    }
                } else ToastHelper.showText("订单号无效，请返回后重新提交订单")
            } else {
                ToastHelper.showText("请选择支付方式")
            }
        }

        // Status 1 or 7 counts as paid and leads to requestCashBuyOrder for the current orderId;
        // the result text is toasted in every case.
        RxUtil.onRXEvent(onResponsePayResultRx::class.java, disposables) {
            // While the balance row asks for a top-up this screen pays nothing: the event is the
            // top-up's, opened from here, and not this order's.
            if (isAccount) return@onRXEvent
            if (it.status == 1 || it.status == 7) {
                isPaySuccess = true
                LoadingDialogUtil.showLoading(this@CashRigisterActivity)
                activityShowState = true
                mPresenter.requestCashBuyOrder(orderId)
            } else {
                LogUtil.logChunked("艾洛成长微信：跳转返回了未支付")
            }
            ToastHelper.showText(it.result)
        }

        // An empty order id in the event leaves the current one in place.
        RxUtil.onRXEvent(onResponsePayOrderId::class.java, disposables) {
            // A top-up's order id (see above) never replaces this order's.
            if (isAccount) return@onRXEvent
            if (it.orderId.isNotEmpty()) {
                orderId = it.orderId
            }
        }
    }

    /**
     * Request code 1 is the coupon dialog, which returns the chosen id and whether it was kept.
     * For example, with couponId 5 and isCoupon false, coupon 5 is deselected, couponItemId is
     * cleared, the label shows how many are available and the price is recomputed without a
     * reduction.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && data != null) {
            // An id of 0 matches no coupon unless one has that id, in which case every coupon is
            // deselected.
            val couponId = data.getIntExtra("couponId", 0)
            val isCoupon = data.getBooleanExtra("isCoupon", false)
            val couponValidList = cashData.couponValidList
            if (couponValidList != null && couponValidList.size > 0) {
                val beans = cashData.couponValidList
                if (beans != null) {
                    // 只保留选中的那张优惠券
                    for (bean in beans) {
                        // Only the matching coupon can stay selected; every other coupon in the
                        // list is cleared.
                        if (couponId == bean.couponItemId) {
                            if (isCoupon) {
                                bean.isSelect = true
                                couponItemId = couponId.toString()
                                findViewById<TextView>(R.id.account_order_coupon_num_tv).text = "-${bean.reduceAmount}".formatCurrencyFromString()
                                reduceAmount = bean.reduceAmount
                                onSettingPrice()
                                continue
                            }
                            bean.isSelect = false
                            couponItemId = ""
                            findViewById<TextView>(R.id.account_order_coupon_num_tv).text = "${cashData.couponSum}张可用"
                            onSettingPrice()
                            continue
                        }
                        bean.isSelect = false
                    }
                }
            }
        }
        // Back from a top-up: its balance replaces the loaded one, and the balance row is checked
        // against it again.
        if (requestCode == 2 && data != null) {
            // If the extra is missing, the current balance is kept.
            cashData.remainSum = data.getDoubleExtra(ZDActivity.key1, cashData.remainSum)
            ui.yeTv.text = cashData.remainSum.formatDecimal()
            // The click re-runs the balance row listener, which selects that row and sets
            // isAccount again from the new balance.
            ui.aluoLayout.performClick()
        }
    }

    /**
     * Content is shown only for code 1 with data; any other answer shows the empty view and the
     * server message.
     */
    override fun onResponseCashRigister(result: CashRigisterResult) {
        if (result.code == 1 && result.data != null) {
            price = result.data!!.course?.price ?: 0.0
            ui.bindData(result.data!!)
            ui.showContent()
            // A free course preselects the balance row and any other course the first row;
            // isAccount is not set here, only when the balance row is clicked.
            if (price == 0.0) {
                isWxPay = 3
                ui.wxImg.setImageResource(R.mipmap.icon_noselect_green)
                ui.zfbImg.setImageResource(R.mipmap.icon_noselect_green)
                ui.aluoImg.setImageResource(R.mipmap.icon_select_green)
            } else {
                ui.wxImg.setImageResource(R.mipmap.icon_select_green)
                ui.zfbImg.setImageResource(R.mipmap.icon_noselect_green)
                ui.aluoImg.setImageResource(R.mipmap.icon_noselect_green)
                isWxPay = 1
            }
            cashData = result.data!!
            orderId = result.data!!.orderNo
            // 选了优惠券以后的价格
            if (cashData.couponValidList?.size ?: 0 > 0) {
                cashData.couponValidList?.run {
                    // 设置优惠金额
                    findViewById<TextView>(R.id.account_order_coupon_num_tv).text = "-${this[0].reduceAmount}".formatCurrencyFromString()
                    val count = cashData.course!!.price - this[0].reduceAmount
                    if (this[0].reduceAmount.toDouble() >= cashData.course!!.price) {
                        ui.bottomPrice.text = "0".formatCurrencyFromString().formatAmount()
                        nowPriceDouble = 0.0
                    } else {
                        ui.bottomPrice.text = count.toString().formatCurrencyFromString().formatAmount()
                        nowPriceDouble = count
                    }
                    couponItemId = this[0].couponItemId.toString()
                    reduceAmount = this[0].reduceAmount
                }
            } else {
                findViewById<TextView>(R.id.account_order_coupon_num_tv).text = "无可用"
                nowPriceDouble = price
            }
            // 根据价格计算可用积分
            onOrderIntegral(nowPriceDouble)
            // Each tap opens the coupon dialog with the whole cashData and the current isDefault,
            // and the result returns with request code 1.
            findViewById<ConstraintLayout>(R.id.account_order_coupon_layout).setOnClickListener {
                // 在这里管控是否打开第一张优惠券
                if (isDefault) {
                    cashData.couponValidList?.forEachIndexed { index, couponValidListResult ->
                        if (index == 0) {
                            couponValidListResult.isSelect = true
                        }
                    }
                    val intent = Intent(this@CashRigisterActivity, CashCouponDialogActivity::class.java)
                    intent.putExtra(ZDActivity.key1, cashData)
                    intent.putExtra(ZDActivity.key2, isDefault)
                    startActivityForResult(intent, 1)
                    // Cleared after the launch, so later openings send false and leave the
                    // selections as the dialog last returned them.
                    isDefault = false
                } else {
                    LogUtil.logChunked("艾洛成长：测试优惠券：${cashData.couponValidList}")
                    val intent = Intent(this@CashRigisterActivity, CashCouponDialogActivity::class.java)
                    intent.putExtra(ZDActivity.key1, cashData)
                    intent.putExtra(ZDActivity.key2, isDefault)
                    startActivityForResult(intent, 1)
                }
            }
            // 是否使用积分抵扣
            findViewById<Switch>(R.id.account_order_integral_switch).setOnCheckedChangeListener { _, isChecked ->
                isIntegral = isChecked
                // Each toggle reprices; the listener is attached only after the first
                // onOrderIntegral call, so that call does not reach it.
                onSettingPrice()
            }
        } else {
            ui.showDefaultView(R.mipmap.icon_default_no_offline, "没有数据")
            ToastHelper.showText(result.message)
        }
    }

    /**
     * Called by PayClass. On success, the status query uses the order id this callback reports. On
     * failure, that id replaces the field, so a retry pays the same order.
     */
    override fun onResponsePayResult(status: Int, result: String, orderId: String) {
        LogUtil.logChunked("冷冰冰支付参数---00000----：$status")
        if (status == 1 || status == 7) {
            isPaySuccess = true
            // queryOrderStatus shows a dialog, so it is posted to the main thread.
            runOnUiThread {
                queryOrderStatus(orderId)
            }
        } else {
            this.orderId = orderId
            LogUtil.logChunked("艾洛成长支付宝：跳转返回了未支付")
        }
        ToastHelper.showText(result)
    }

    /**
     * Points may cover at most half the price, capped by the user's usable points. For example, a
     * price of 79.0 allows 79 × 0.5 × 100 = 3950; with 5000 usable, nowIntegral is 3950, and with
     * 2000 usable it is 2000. A zero price or zero usable points turns the switch off and makes it
     * unclickable; unchecking a checked switch fires its listener, which clears isIntegral and
     * reprices.
     */
    fun onOrderIntegral(price: Double) {
        if (cashData.usableIntegral != 0) {
            if (price == 0.0) {
                findViewById<Switch>(R.id.account_order_integral_switch).isChecked = false
                findViewById<Switch>(R.id.account_order_integral_switch).isClickable = false
                findViewById<TextView>(R.id.account_order_integral_num_tv).text = "无可用"
            } else {
                // 积分最多抵扣一半价格，100积分抵1元
                val integralCount = BigDecimal("${price}").multiply(BigDecimal("0.5")).multiply(BigDecimal("100")).toDouble()
                // When the usable points equal the limit, the else branch gives the same number.
                if (cashData.usableIntegral > integralCount) {
                    nowIntegral = integralCount
                    findViewById<TextView>(R.id.account_order_integral_num_tv).text = "可用积分：${integralCount.toInt()}"
                    findViewById<Switch>(R.id.account_order_integral_switch).isClickable = true
                } else {
                    nowIntegral = cashData.usableIntegral.toDouble()
                    findViewById<TextView>(R.id.account_order_integral_num_tv).text = "可用积分：${cashData.usableIntegral}"
                    findViewById<Switch>(R.id.account_order_integral_switch).isClickable = true
                }
            }
        } else {
            findViewById<Switch>(R.id.account_order_integral_switch).isChecked = false
            findViewById<Switch>(R.id.account_order_integral_switch).isClickable = false
            findViewById<TextView>(R.id.account_order_integral_num_tv).text = "无可用"
        }
    }

    /**
     * Code 1 shows the success dialog with the points earned, 0 if absent, and either button sets
     * result 99 and leaves the screen. Any other code shows the failure dialog, which only closes
     * and leaves the order open for another try.
     */
    override fun onResponseCashBuyOrder(result: CheckOutVipBuyResult) {
        if (result.code == 1) {
            val mDialog = TopUpSuccessDialog(this, R.mipmap.icon_course_buy_success, "支付成功", "", "确定",result.data?.integral ?: 0)
            mDialog.show()
            mDialog.callback = object : TopUpSuccessCallback {
                override fun onConfirm() {
                    mDialog.dismiss()
                    setResult(99, Intent())
                    onBack()
                }

                override fun onClose() {
                    mDialog.dismiss()
                    setResult(99, Intent())
                    onBack()
                }
            }

        } else {
            val mDialog = TopUpSuccessDialog(this, R.mipmap.icon_course_buy_error, "支付失败", "")
            mDialog.show()
            mDialog.callback = object : TopUpSuccessCallback {
                override fun onConfirm() {
                    mDialog.dismiss()
                }

                override fun onClose() {
                    mDialog.dismiss()
                }
            }
        }
    }


    /**
     * An empty argument falls back to the stored orderId.
     */
    private fun queryOrderStatus(orderId: String) {
        activityShowState = true
        LoadingDialogUtil.showLoading(this)
        if (orderId.isNotEmpty()) {
            mPresenter.requestCashBuyOrder(orderId)
        } else {
            mPresenter.requestCashBuyOrder(this.orderId)
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("CashRigisterActivity")
    }

    // 设置订单价格
    fun onSettingPrice() {
        if (couponItemId.isNotEmpty()) {
            val count = (cashData.course?.price ?: 0.0) - reduceAmount
            if (reduceAmount >= cashData.course?.price ?: 0.0) {
                ui.bottomPrice.text = "0".formatCurrencyFromString().formatAmount()
                nowPriceDouble = 0.0
            } else {
                ui.bottomPrice.text = count.toString().formatCurrencyFromString().formatAmount()
                nowPriceDouble = count
            }
            onOrderIntegral(nowPriceDouble)
            if (isIntegral) {
                val finalCount = nowPriceDouble - (nowIntegral / 100)
                nowPriceDouble = finalCount
            }
        } else {
            cashData.course?.let { nowPriceDouble = it.price }
            if (isIntegral) {
                // nowIntegral is first recomputed from the full course price, then subtracted.
                cashData.course?.let { onOrderIntegral(it.price) }
                val finalCount = nowPriceDouble - (nowIntegral / 100)
                nowPriceDouble = finalCount
            } else {
                onOrderIntegral(nowPriceDouble)
            }
        }
        // The balance row shows the unit suffix without currency formatting, and the other rows
        // show currency.
        if (isWxPay == 3) {
            ui.bottomPrice.text = "$nowPriceDouble".formatAmount() + "艾洛贝"
        } else {
            ui.bottomPrice.text = "$nowPriceDouble".formatCurrencyFromString().formatAmount()
        }
    }
}

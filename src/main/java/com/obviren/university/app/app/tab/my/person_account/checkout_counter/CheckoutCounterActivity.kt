/*
 * Drives a course checkout screen: onCreate reads the course id from the intent and asks
 * CheckoutModel for the order, and onOrderLoaded stores the order number and course info. Payment
 * choices arrive as PayType events over RxUtil. Balance calls buyCourse directly, while the two
 * external channels go through PayPresenter and report back through onPayResult or an
 * onResponsePayResultRx event. A successful buyCourse reaches onPurchaseComplete, which notifies
 * the home list, opens PurchaseClassActivity and closes this page.
 */
package com.obviren.university.app.app.tab.my.person_account.checkout_counter

import android.os.Bundle

import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.app.pay.PayBean
import com.obviren.university.app.app.pay.PayConfig
import com.obviren.university.app.app.pay.PayPresenter
import com.obviren.university.app.app.pay.PayResultListener
import com.obviren.university.app.app.pay.onResponsePayResultRx
import com.obviren.university.app.app.tab.home.bean.LabelEvent
import com.obviren.university.app.app.tab.home.bean.NotifyItemLables
import com.obviren.university.app.app.tab.my.person_account.checkout_counter.bean.CheckoutCounterInfo
import com.obviren.university.app.app.tab.my.person_account.checkout_counter.bean.CheckoutCounterResult
import com.obviren.university.app.app.tab.my.person_account.checkout_counter.bean.PurchaseClassResult
import com.obviren.university.app.app.tab.my.person_account.checkout_counter.purchase_class.PurchaseClassActivity
import com.obviren.university.app.request.api.AccountRequestHelper
import com.obviren.university.app.request.api.CheckoutRequestCallback
import com.obviren.university.app.app.base.old_base.ZDActivity
import common.core.app.base.LoadingManager
import common.core.app.base.log.LogUtil
import common.core.app.base.toast.ToastUtil
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

class CheckoutCounterActivity : ZDActivity(), CheckoutView,PayResultListener {


    /**
     * Event payload posted on RxUtil to pick a payment route; the handlers here switch on the
     * constant and never read its type string.
     */
    enum class PayType(val type:String){
        Recharge("Recharge"),
        Balance("Balance"),
        ZfbPay("ZfbPay"),
        WxPay("WxPay")
    }

    lateinit var ui: CheckoutUi<CheckoutCounterActivity>

    lateinit var model: CheckoutModel

    var courseId = 0
    lateinit var resultBean: CheckoutCounterInfo
    /**
     * Stays empty until onOrderLoaded succeeds; only the Balance branch checks this, while the
     * other branches and the payment-result handler pass it on as it is.
     */
    var orderId = ""

    /** 订单提交时回调 */
    override fun submitOrder(order_id: String) {
        /** 提交订单后,显示loading */
        LoadingManager.show(this)
        /** 调购买接口 */
        model.buyCourse(order_id)
    }
    /**
     * Runs during construction, so both subscriptions exist before onCreate. Their handlers use
     * model and resultBean, which are only assigned in onCreate and onOrderLoaded, so these events
     * must not arrive earlier. Both subscriptions are added to disposables.
     */
    init {
        RxUtil.register(PayType::class.java, disposables) { getType->
            when(getType){
                PayType.Recharge->{
                    ToastUtil.show("请先去充值")
                }
                PayType.Balance->{
                    if(orderId.isNotEmpty()){
                        submitOrder(orderId)
                    }

                }
                PayType.ZfbPay->{
                    val payBean = PayBean()
                    payBean.order_id = orderId
                    // Both external channels send type "1" and differ only in channel.
                    payBean.type = "1"
                    payBean.channel = "1"
                    // Reads the lateinit resultBean, so this branch needs a successful
                    // onOrderLoaded first.
                    payBean.price = resultBean.price.toString()
                   PayPresenter(httpClient, this@CheckoutCounterActivity, AccountRequestHelper(this@CheckoutCounterActivity), this@CheckoutCounterActivity).pay(payBean)
                }
                PayType.WxPay->{
                    // The API object is registered under the app id before PayPresenter starts the
                    // payment on this channel.
                    WXAPIFactory.createWXAPI(this@CheckoutCounterActivity, PayConfig.getWxAppId(), false).
                            registerApp(PayConfig.getWxAppId())
                    // 付款渠道: 2 微信付款 1支付宝付款
                    val payBean = PayBean()
                    payBean.order_id = orderId
                    payBean.type = "1"
                    payBean.channel = "2"
                    payBean.price = resultBean.price.toString()
                    PayPresenter(httpClient, this@CheckoutCounterActivity, AccountRequestHelper(this@CheckoutCounterActivity), this@CheckoutCounterActivity).pay(payBean)

                }
            }
        }
        RxUtil.register(onResponsePayResultRx::class.java, disposables) { result->
            kotlin.run {
                /** 支付结果 1 是成功: 显示loading并调购买接口 */

                if(result.status == 1){
                    setPaid(true)
                    LoadingManager.show(this@CheckoutCounterActivity)
                    model.buyCourse(orderId)
                }
                ToastUtil.show(result.result)
            }
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = CheckoutUi(this)
        ui.setContentView(this)

        model = CheckoutModel(this, httpClient, CheckoutRequestCallback(this), this)

            // Defaults to 0 when the extra is missing; the same value is later sent in the
            // LabelEvent after a purchase.
            courseId = intent.getIntExtra(ZDActivity.intentKey, 0)

        requestOrder(courseId.toString())
    }

    override fun onResume() {
        super.onResume()

    }


    override fun onStart() {
        super.onStart()
        trackPageStart("CheckoutCounterActivity")
    }


    /** 请求订单详情 */
    override fun requestOrder(courseId: String) {
        // The loading state stays visible until onOrderLoaded, and only its success branch calls
        // showContent.
        ui.showLoading()
        model.loadOrder(courseId)
    }

    override fun onPayResult(resultCode: Int, result: String) {

        LogUtil.log("张三支付参数---00000----：${resultCode.toString()}")
        // Only code 1 triggers the follow-up runnable; the message is toasted for every code.
        if (resultCode == 1) {
            runOnUiThread(CheckoutCounterRunnable(this@CheckoutCounterActivity))
        }
        ToastUtil.show(result)

    }


    /** 订单详情请求完成 */
    override fun onOrderLoaded(result: CheckoutCounterResult) {
        // On any other code, lateinit resultBean and orderId stay unset, so the payment branches
        // cannot use them yet.
        if (result.code == 1) {
            ui.showContent()

            ui.bindOrder(result.data, this)
            resultBean = result.data.courseInfo
            orderId = result.data.orderNum
        } else {
            ToastUtil.show(result.message)
        }
    }

    /** 购买完成 */
    override fun onPurchaseComplete(result: PurchaseClassResult) {
            // Dismisses the loading shown by submitOrder or by the payment-result handler,
            // whatever the outcome.
            LoadingManager.dismiss()

        if (result.code == 1) {
            LogUtil.log("张三：已购买发送至首页更新首页item数据")
            // Tells the home tab to mark this course's item as bought, using the courseId read
            // from the intent.
            RxUtil.post(LabelEvent(courseId,
                    NotifyItemLables.LableBuy))
            startActivity<PurchaseClassActivity>(ZDActivity.intentKey to result)

            // Closes the checkout page once the result screen has been started.
            onPurchaseFinished()
        } else {
            ToastUtil.show(result.message)
        }

    }

    /** 购买成功 */
    override fun onPurchaseFinished() {
        closePage()
    }

}

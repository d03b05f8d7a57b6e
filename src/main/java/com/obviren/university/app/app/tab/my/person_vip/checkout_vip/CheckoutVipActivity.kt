/*
 * Runs the VIP checkout screen: it loads checkout data through CheckoutVipPresenter, lets the user
 * choose whether to apply the account balance, and starts a payment through PayClass. Pay events
 * (ZfbPay, WxPay, Recharge) and payment results arrive as RxUtil events that are subscribed in
 * init, and payment results can also come through the PayResultListener callback. A successful
 * payment and onClickTY both lead to the same buy request using checkoutOrder. That order number
 * is first set from the check response and can later be replaced by onResponsePayOrderId events.
 * The check response must arrive before any pay event, because the pay handlers read result.
 */
package com.obviren.university.app.app.tab.my.person_vip.checkout_vip

import android.os.Bundle
import android.view.View
import com.baidu.mobstat.StatService
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.pay.PayBean
import com.obviren.university.app.app.pay.PayClass
import com.obviren.university.app.app.pay.PayResultListener
import com.obviren.university.app.app.pay.WxConfig
import com.obviren.university.app.app.pay.onResponsePayOrderId
import com.obviren.university.app.app.pay.onResponsePayResultRx
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessCallback
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog
import com.obviren.university.app.app.tab.my.person_service.PersonCustomerActivity
import com.obviren.university.app.app.tab.my.person_vip.PersonMyVIPActivity
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipBuyResult
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipResult
import com.obviren.university.app.util.formatDate
import com.obviren.university.app.util.kotlin.ActivityLauncher
import org.jetbrains.anko.setContentView
import java.math.BigDecimal
import java.util.Date

class CheckoutVipActivity : ZDActivity(), CheckOutVipView, PayResultListener {
    lateinit var ui: CheckoutVipUI<CheckoutVipActivity>
    lateinit var model: CheckoutVipPresenter
    /**
     * Assigned only by a successful onResponseCheckVip; a pay event that arrives earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var result: CheckOutVipResult
    /**
     * Flipped by toggleSelectYe; when true, both pay branches subtract remainingSum from the VIP
     * price.
     */
    var selectYe: Boolean = false
    /**
     * Read from the key1 extra; a missing extra becomes the string "null", which takes the non-"1"
     * branches.
     */
    var checkoutType = ""
    var checkoutOrder = ""
    var is_experience = ""
    /**
     * 0 means no live id; a nonzero value is sent with the check request and on each PayBean, and
     * it picks the dialog's exit path.
     */
    var liveId = 0
    enum class PayType(val type: String) {
        ZfbPay("ZfbPay"), WxPay("WxPay"), Recharge("Recharge")
    }

    init {
        // These subscriptions are made in init, before onCreate, and are tied to disposables, so
        // events can arrive before the UI or presenter exist.
        RxUtil.subscribe(PayType::class.java, disposables){
            when(it){
                PayType.ZfbPay->{
                    val bean=PayBean()
                  bean.order_id=checkoutOrder
                    // checkoutType "1" maps to pay type "4" and to is_experience "1" in onCreate;
                    // any other value maps to "3".
                    if (checkoutType=="1"){
                        bean.type = "4"
                    } else{
                        bean.type = "3"
                    }
                    bean.channel="1"
                    // This preset is overwritten inside the let block; it survives only when
                    // vipData is null, in which case price is never set either.
                    bean.is_balance="1"
                    result.data?.vipData?.let {data->
                        bean.price=if (selectYe){
                            bean.is_balance="1"//使用余额
                            // BigDecimal is built from the printed values so the subtraction keeps
                            // decimal digits, and max clamps at zero: price 99.0 and balance 30.5
                            // give "68.5", while balance 120 gives "0.0".
                            BigDecimal(result.data?.vipData!!.price.toString()).subtract(BigDecimal(result.data!!.remainingSum.toString())).max(BigDecimal.ZERO).toDouble().toString()
                        }else{
                            bean.is_balance="0"//不使用余额
                            result.data?.vipData!!.price.toDouble().toString()
                        }
                    }
                    if(liveId!=0){
                        bean.liveId=liveId.toString()
                    }
                    PayClass(request,this,this).pay(bean)
                }
                PayType.WxPay->{

                    // The WeChat API object is registered with WxConfig.appId before paying on
                    // channel "2". This branch does not preset is_balance, so it keeps PayBean's
                    // default when vipData is null.
                    val msgApi = WXAPIFactory.createWXAPI(this@CheckoutVipActivity, WxConfig.appId, false)
                    msgApi.registerApp(WxConfig.appId)
                    val bean=PayBean()
                    bean.order_id=checkoutOrder
                    if (checkoutType=="1"){
                        bean.type = "4"
                    } else{
                        bean.type = "3"
                    }
                    bean.channel="2"
                    result.data?.vipData?.let {data->
                        bean.price=if (selectYe){
                            bean.is_balance="1"//使用余额
                            // This log line uses Double subtraction without clamping, so it can
                            // differ from the BigDecimal price that is sent.
                            LogUtil.logChunked("测试11 "+(result.data?.vipData!!.price.toDouble()-result.data!!.remainingSum))
                            BigDecimal(result.data?.vipData!!.price.toString()).subtract(BigDecimal(result.data!!.remainingSum.toString())).max(BigDecimal.ZERO).toDouble().toString()
                        }else{
                            bean.is_balance="0"//不使用余额
                            LogUtil.logChunked("测试22 "+result.data?.vipData!!.price)
                            result.data?.vipData!!.price.toDouble().toString()
                        }
                    }
                    LogUtil.logChunked("测试33 "+bean.price)
                    if(liveId!=0){
                        bean.liveId=liveId.toString()
                    }
                    PayClass(request,this,this).pay(bean)
                }
                PayType.Recharge->{
                    // Recharge starts no payment and only prompts the user to choose a method.
                    ToastHelper.showText("请选择支付方式")
                }
            }
        }
        RxUtil.subscribe(onResponsePayResultRx::class.java, disposables){
            // Only status 1 triggers the buy request, but the result text is toasted for every
            // status.
            if(it.status==1){
                activityShowState=true
                onRequestVipBuy(checkoutOrder,is_experience)
            }
            ToastHelper.showText(it.result)
        }
        RxUtil.subscribe(onResponsePayOrderId::class.java, disposables){
            // An empty orderId leaves the order number from the check response in place.
            if(it.orderId.isNotEmpty()) checkoutOrder=it.orderId
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = CheckoutVipUI(this)
        ui.setContentView(this)
        model = CheckoutVipPresenter(request, this)
        checkoutType=intent.getStringExtra(ZDActivity.key1).toString()
        liveId=intent.getIntExtra(ZDActivity.key2,0)
        // is_experience is fixed here and passed unchanged to every buy request.
        is_experience=if (checkoutType=="1") "1" else "0"
        ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(false).init()
        ImmersionBar.setTitleBar(this,ui.toolbar)
        // An absent live id is sent as an empty string, not as "0".
        if(liveId!=0){
            onRequestCheckVip(checkoutType,liveId.toString())
        }else{
            onRequestCheckVip(checkoutType,"")
        }
        StatService.onEvent(this, "course_counter", "课程", 1)
        StatService.onEvent(this, "my_counter", "我的", 1)
    }

    override fun onStart() {
        super.onStart()
        activityName="CheckoutVipActivity"
    }

    /**
     * Swaps between two states: selected shows priceLayout and hides priceBt, and unselected does
     * the reverse, with the matching check icon.
     */
    private fun toggleSelectYe(activity: CheckoutVipActivity, view: View) {
        if(activity.selectYe){
            activity.selectYe=false
            activity.ui.vePayImg.setImageResource(R.mipmap.icon_my_baby_file_noselect)
            activity.ui.priceLayout.visibility= View.GONE
            activity.ui.priceBt.visibility= View.VISIBLE
        }else{
            activity.selectYe=true
            activity.ui.vePayImg.setImageResource(R.mipmap.icon_my_baby_file_select)
            activity.ui.priceLayout.visibility= View.VISIBLE
            activity.ui.priceBt.visibility= View.GONE
        }
    }
    override fun onBackFinish() {
        super.onBackFinish()
        onBack()
    }
    override fun onRequestCheckVip(
        type: String,
        liveId: String
    ) {
        // The loading view stays up until onResponseCheckVip swaps it for content or a default
        // view.
        ui.showLoadView()
        model.onRequestCheckVip(
            type,
            liveId
        )
    }
    override fun onResponseCheckVip(result: CheckOutVipResult) {
        // Code 1 with data shows the checkout, code 40000 toasts the message and leaves the
        // screen, and any other response shows the no-network placeholder.
        if(result.code == 1 && result.data !=null){
            this@CheckoutVipActivity.result=result
            this@CheckoutVipActivity.ui.showContentView()
            // This order number is what pay beans and buy requests use unless an
            // onResponsePayOrderId event replaces it.
            checkoutOrder=result.data!!.orderNum
            ui.showCheckout(result, this, this,checkoutType)
            // The listener is set after showCheckout. A later successful response replaces it.
            ui.yePayLayout.setOnClickListener {
                toggleSelectYe(this, it)
            }
        } else if (result.code==40000) {
            ToastHelper.showText(result.message)
            onBack()
        }else{
            ui.showDefaultView(R.mipmap.icon_default_nowifi,"获取收银台数据失败~")
        }
    }
    override fun onClickTY() {
        // Sends the buy request directly, with no payment step.
        onRequestVipBuy(checkoutOrder, is_experience)
    }
    override fun onRequestVipBuy(order_id: String, is_experience: String) {
        LoadingDialogUtil.showLoading(this)
        model.onRequestVipBuy(order_id,is_experience)
    }
    override fun onResponseVipBuy(result: CheckOutVipBuyResult) {
        if (result.code == 1) {
            StatService.onEvent(this, "course_pay_success", "课程", 1)
            StatService.onEvent(this, "my_pay_success", "我的", 1)
            RxUtil.post("2131363044")
            val integral = result.data?.integral ?: 0
            // expireAt is taken as whole seconds, and appending "000" turns it into milliseconds:
            // 1700000000 becomes 1700000000000. A missing value yields 0, the epoch.
            val time = result.data?.expireAt?.toInt() ?: 0
            val mDate = Date("${time}000".toLong())
            val dialog = TopUpSuccessDialog(
                this,
                R.mipmap.icon_my_vip_checkout_success,
                "开通成功",
                mDate.formatDate() + "到期",
                "前去添加专属课服",
                integral
            )
            dialog.show()
            // The callback is assigned after show, so the buttons only reach DialogCallback once
            // this line has run.
            dialog.callback = DialogCallback(dialog,this)
        } else {
            ToastHelper.showText(result.message)
        }
    }

    override fun onResponsePayResult(i1: Int, result: String, orderId: String) {
        LogUtil.logChunked("李四支付参数---00000----："+i1)
        // Only i1 == 1 counts as success; the buy request is posted to the UI thread because it
        // shows a loading dialog.
        if(i1==1){
            runOnUiThread {
                activityShowState=true
                onRequestVipBuy(checkoutOrder,is_experience)
            }
        }
        ToastHelper.showText(result)
    }
    override fun onDestroy() {
        super.onDestroy()
    }
    /**
     * Holds the dialog and the activity so both buttons can dismiss the dialog and then leave the
     * checkout screen.
     */
    class DialogCallback(
        private val dialog: TopUpSuccessDialog,
        private val activity: CheckoutVipActivity
    ):TopUpSuccessCallback {
        override fun onClose() {
            dialog.dismiss()
            LogUtil.logChunked("张三收银台弹窗：关闭按钮")
            // With a live id, closing only leaves the screen; without one, it posts an RxUtil
            // event, leaves, and opens PersonMyVIPActivity.
            if (activity.liveId!=0) {
                LogUtil.logChunked("张三收银台弹窗：关闭按钮1")
                activity.onBack()
            } else {
                LogUtil.logChunked("张三收银台弹窗：关闭按钮2")
                RxUtil.post("2131362047")
                activity.onBack()
                ActivityLauncher.startActivity(activity, PersonMyVIPActivity::class.java, emptyArray())
            }
        }
        override fun onConfirm() {
            dialog.dismiss()
            LogUtil.logChunked("张三收银台弹窗：确定按钮")
            // Both branches open PersonCustomerActivity; they differ only in that the no-live-id
            // path first posts the RxUtil event.
            if (activity.liveId!=0) {
                activity.onBack()
                ActivityLauncher.startActivity(activity, PersonCustomerActivity::class.java, emptyArray())
            } else {
                RxUtil.post("2131362047")
                activity.onBack()
                ActivityLauncher.startActivity(activity, PersonCustomerActivity::class.java, emptyArray())
            }

        }
    }
}

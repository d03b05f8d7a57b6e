/*
 * Runs app payments: each method asks the server to create or settle an order, then passes the
 * payment parameters it gets back to the Alipay or WeChat SDK. All three methods follow the same
 * path. They show a loading dialog, POST through RequestManager, and dismiss the dialog in the
 * callback. They toast on a transport failure or a server refusal, and otherwise branch on the
 * channel. Alipay runs on a background thread, and its status string is mapped to an integer code
 * for the PayResultListener. WeChat only receives a PayReq, and nothing here reports its outcome
 * to the listener.
 */
package com.obviren.university.app.app.pay

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.app.tab.my.person_account.cash_register.CashPayOrderResult
import app.api.AppApi
import app.api.CourseRequest
import org.jetbrains.anko.doAsync

/**
 * Holds what every method uses: request sends the order calls, act hosts the loading dialog and is
 * given to both payment SDKs, and p receives Alipay outcomes. The properties are var and are read
 * through this instance when each callback runs, not when the call starts.
 */
class PayClass(var request: RequestManager, var act: Activity, var p: PayResultListener) {

    /**
     * 发起订单支付
     * @param: bean  订单支付信息，channel 为 1 时用支付宝，否则用微信
     **/
    fun pay(bean: PayBean) {
        // The dialog is shown before sending and dismissed first thing in onResult, so every
        // response that reaches the callback closes it, whichever branch follows.
        LoadingDialogUtil.showLoading(act)
        // bean.channel goes to the server here and is also tested below to pick the SDK, so the
        // server and the client branch see the same value.
        val createOrderRequest = AppApi().createOrder(bean.order_id, bean.type, bean.price, bean.channel, bean.is_balance, bean.liveId)
        request.send(HttpType.POST, createOrderRequest, PayResultData::class.java, object : ResultCallback<PayResultData> {
            override fun onResult(response: HttpResult<PayResultData>) {
                LoadingDialogUtil.dismissLoading()
                // isSuccess covers the transport, while code == 1 with non-null data is the
                // server's own success check. If either fails, a toast is shown and p is never
                // called.
                if (response.isSuccess) {
                    if (response.data.code == 1 && response.data.data != null) {
                        // The order id is posted before either SDK starts, so a receiver learns it
                        // even if the user then cancels in Alipay.
                        val mResult = onResponsePayOrderId(response.data.data!!.orderId)
                        RxUtil.post(mResult)
                        // 支付宝
                        if (bean.channel == "1") {
                            // payV2 does not return until the Alipay flow ends, so it runs inside
                            // Anko's doAsync off the main thread. p is therefore called on that
                            // background thread, and a listener that touches views has to switch
                            // to the UI thread itself.
                            doAsync {
                                val alipay = PayTask(act)
                                // The second argument true asks the Alipay SDK to show its own
                                // loading indicator while the payment starts.
                                val resultMap = alipay.payV2(response.data.data!!.orderString, true)
                                val payResult = PayResult(resultMap)
                                LogUtil.logChunked("\u5c0f\u660e\u652f\u4ed8\u8fd4\u56destatus:" + payResult.resultStatus)
                                LogUtil.logChunked("\u5c0f\u660e\u652f\u4ed8\u8fd4\u56deRresult:" + payResult.result)
                                // Maps the Alipay status to the code given to p: "9000" gives 1,
                                // "5000" gives 5, "6001" gives 6. Anything else, for example
                                // "4000", gives -1 with the same text as 6001, so a listener must
                                // tell 6 and -1 apart by code, not by message.
                                when(payResult.resultStatus) {
                                    "5000" -> {
                                        // 重复请求
                                        p.onResponsePayResult(5,"支付重复",response.data.data!!.orderId)
                                        return@doAsync
                                    }
                                    "6001" -> {
                                        // 用户中途取消
                                        p.onResponsePayResult(6,"支付取消",response.data.data!!.orderId)
                                        return@doAsync
                                    }
                                    "9000" -> {
                                        // 支付成功
                                        p.onResponsePayResult(1,"支付成功",response.data.data!!.orderId)
                                        return@doAsync
                                    }
                                    else -> {
                                        p.onResponsePayResult(-1,"支付取消",response.data.data!!.orderId)
                                    }

                                }

                            }
                            // 微信
                        } else {
                            // The server's appid creates the API, registers it and fills
                            // PayReq.appId, so one value feeds all three.
                            val api = WXAPIFactory.createWXAPI(act, response.data.data!!.appid, false);
                            api.registerApp(response.data.data!!.appid)
                            // This local request shadows the RequestManager property for the rest
                            // of this block.
                            val request = PayReq()
                            request.appId = response.data.data!!.appid
                            request.partnerId = response.data.data!!.partnerid
                            request.prepayId = response.data.data!!.prepayid
                            request.nonceStr = response.data.data!!.noncestr
                            // The numeric server timestamp is turned into text because
                            // PayReq.timeStamp is a String.
                            request.timeStamp = response.data.data!!.timestamp.toString()
                            // "Sign=WXPay" is the fixed package value used for WeChat app payment;
                            // it is not taken from the server.
                            request.packageValue = "Sign=WXPay"
                            request.sign = response.data.data!!.sign
                            // sendReq only passes the request to WeChat; nothing in this class
                            // observes the result, and p is not called on this path.
                            api.sendReq(request)
                        }
                    } else {
                        // A server refusal (a code other than 1, or no data) shows the message the
                        // server returned.
                        ToastHelper.showText(response.data.message)
                    }
                } else {
                    ToastHelper.showText("网络链接失败")
                }
            }
        })
    }
    /**
     * 帐户支付
     * @param: order_id  订单id
     * @param: channel_id     支付平台 1支付宝  2微信
     **/
    fun payByAccount(order_id: String, channel_id: String) {
        LoadingDialogUtil.showLoading(act)
        // payOrder sends only the order id and channel; the response is read as
        // CashPayOrderResult, which carries the same orderId, orderString and WeChat fields that
        // pay uses.
        val createOrderRequest = AppApi().payOrder(order_id, channel_id)
        // The Alipay and WeChat steps match pay, but channel must be exactly "1" or "2".
        // Any other value posts the order id and then does nothing more.
        request.send(HttpType.POST, createOrderRequest, CashPayOrderResult::class.java, object : ResultCallback<CashPayOrderResult> {
            override fun onResult(response: HttpResult<CashPayOrderResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    if (response.data.code == 1 && response.data.data != null) {
                        val mResult = onResponsePayOrderId(response.data.data!!.orderId)
                        RxUtil.post(mResult)
                        // 支付宝
                        if (channel_id == "1") {
                            LogUtil.logChunked("\u793a\u4f8b\u5e94\u75281")
                            // As in pay, the blocking Alipay call runs off the main thread, and p
                            // is called from that background thread.
                            doAsync {
                                val alipay = PayTask(act)
                                val resultMap = alipay.payV2(response.data.data!!.orderString, true)
                                val payResult = PayResult(resultMap)
                                LogUtil.logChunked("\u5c0f\u660e\u652f\u4ed8\u8fd4\u56destatus:" + payResult.resultStatus)
                                LogUtil.logChunked("\u5c0f\u660e\u652f\u4ed8\u8fd4\u56deRresult:" + payResult.result)
                                // Same mapping as in pay: "9000" gives 1, "5000" gives 5, "6001"
                                // gives 6, and any other status gives -1.
                                when(payResult.resultStatus) {
                                    "5000" -> {
                                        // 重复请求
                                        p.onResponsePayResult(5,"支付重复",response.data.data!!.orderId)
                                        return@doAsync
                                    }
                                    "6001" -> {
                                        // 用户中途取消
                                        p.onResponsePayResult(6,"支付取消",response.data.data!!.orderId)
                                        return@doAsync
                                    }
                                    "9000" -> {
                                        // 支付成功
                                        p.onResponsePayResult(1,"支付成功",response.data.data!!.orderId)
                                        return@doAsync
                                    }
                                    else -> {
                                        p.onResponsePayResult(-1,"支付取消",response.data.data!!.orderId)
                                    }

                                }
                            }
                            // 微信
                        }else if (channel_id =="2") {
                            LogUtil.logChunked("\u793a\u4f8b\u5e94\u75282")
                            // The WeChat request is built field for field as in pay, and it
                            // likewise reports nothing to p.
                            val api = WXAPIFactory.createWXAPI(act, response.data.data!!.appid, false);
                            api.registerApp(response.data.data!!.appid)
                            val request = PayReq()
                            request.appId = response.data.data!!.appid
                            request.partnerId = response.data.data!!.partnerid
                            request.prepayId = response.data.data!!.prepayid
                            request.nonceStr = response.data.data!!.noncestr
                            request.timeStamp = response.data.data!!.timestamp.toString()
                            request.packageValue = "Sign=WXPay"
                            request.sign = response.data.data!!.sign
                            api.sendReq(request)
                        }
                    } else {
                        ToastHelper.showText(response.data.message)
                    }
                } else {
                    ToastHelper.showText("网络链接失败")
                }
            }
        })
    }
    /**
     * 发起订单支付
     * @param: order_id  订单id
     * @param: channel_id     1支付宝  2微信
     * @param: couponItemId     优惠券项id
     **/
    fun payCourse(order_id: String, channel_id: String,couponItemId:String,is_app:Int) {
        LoadingDialogUtil.showLoading(act)
        // is_app is sent as text, so 1 becomes "1"; couponItemId is passed through unchanged.
        val payRequest = CourseRequest().payOrder(order_id,channel_id,couponItemId,is_app.toString())
        request.send(HttpType.POST, payRequest,CashPayOrderResult::class.java, object : ResultCallback<CashPayOrderResult> {
            override fun onResult(response: HttpResult<CashPayOrderResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    // Unlike the other two methods, the order id is not posted before branching.
                    // Only the WeChat branch posts it, so Alipay and other-channel payments reach
                    // other code only through p.
                    if (response.data.code == 1 && response.data.data != null) {
                        // 支付宝
                        if (channel_id == "1") {
                            LogUtil.logChunked("\u793a\u4f8b\u5e94\u75281")
                            // Runs payV2 on Anko's background thread; p is invoked from there, not
                            // from the main thread.
                            doAsync {
                                val alipay = PayTask(act)
                                val resultMap = alipay.payV2(response.data.data!!.orderString, true)
                                val payResult = PayResult(resultMap)
                                LogUtil.logChunked("\u5c0f\u660e\u652f\u4ed8\u8fd4\u56destatus:" + payResult.resultStatus)
                                LogUtil.logChunked("\u5c0f\u660e\u652f\u4ed8\u8fd4\u56deRresult:" + payResult.result)
                                // Same status-to-code mapping as pay: "9000" gives 1, "5000" gives
                                // 5, "6001" gives 6, and anything else gives -1.
                                when(payResult.resultStatus) {
                                    "5000" -> {
                                        // 重复请求
                                        p.onResponsePayResult(5,"支付重复",response.data.data!!.orderId)
                                        return@doAsync
                                    }
                                    "6001" -> {
                                        // 用户中途取消
                                        p.onResponsePayResult(6,"支付取消",response.data.data!!.orderId)
                                        return@doAsync
                                    }
                                    "9000" -> {
                                        // 支付成功
                                        p.onResponsePayResult(1,"支付成功",response.data.data!!.orderId)
                                        return@doAsync
                                    }
                                    else -> {
                                        p.onResponsePayResult(-1,"支付取消",response.data.data!!.orderId)
                                    }

                                }

                            }
                            // 微信
                        } else if (channel_id == "2") {
                            // The order id is posted just before WeChat is launched, because p
                            // gets no report on this path.
                            val orderId = onResponsePayOrderId(response.data.data!!.orderId)
                            RxUtil.post(orderId)
                            LogUtil.logChunked("\u793a\u4f8b\u5e94\u75282")
                            // Same WeChat setup as pay: one server appid creates, registers and
                            // fills the PayReq, and p is not called.
                            val api = WXAPIFactory.createWXAPI(act, response.data.data!!.appid, false);
                            api.registerApp(response.data.data!!.appid)
                            val request = PayReq()
                            request.appId = response.data.data!!.appid
                            request.partnerId = response.data.data!!.partnerid
                            request.prepayId = response.data.data!!.prepayid
                            request.nonceStr = response.data.data!!.noncestr
                            request.timeStamp = response.data.data!!.timestamp.toString()
                            request.packageValue = "Sign=WXPay"
                            request.sign = response.data.data!!.sign
                            api.sendReq(request)
                        } else {
                            // Any channel other than "1" or "2" skips both SDKs and reports code 7
                            // with the success text straight away, on whatever thread delivers
                            // onResult.
                            LogUtil.logChunked("\u793a\u4f8b\u5e94\u75287")
                            p.onResponsePayResult(7,"支付成功",response.data.data!!.orderId)
                        }
                    } else {
                        // The server refused or sent no data; its message is shown and p is not
                        // called.
                        ToastHelper.showText(response.data.message)
                    }
                } else {
                    // Transport failure: a fixed toast is shown, and neither the SDKs nor p are
                    // reached.
                    ToastHelper.showText("网络链接失败")
                }
            }
        })
    }

}

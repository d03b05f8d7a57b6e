/*
 * Receives payment callbacks from the WeChat SDK. Both onCreate and onNewIntent pass the current
 * intent to the IWXAPI, which calls back onReq or onResp. For pay responses, onResp turns the
 * errCode into a numeric result and a message, posts them through RxUtil as onResponsePayResultRx,
 * then closes the activity. The api must be created in onCreate before onNewIntent can use it.
 */
package com.obviren.university.app.wxapi

import android.content.Intent
import android.os.Bundle

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zd.university.library.LogUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.pay.onResponsePayResultRx

class WXPayEntryActivity : ZDActivity(), IWXAPIEventHandler {
    lateinit var api: IWXAPI
    private val appId =  "YOUR_WECHAT_APP_ID"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, appId)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent means later getIntent calls return this new intent.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    override fun onReq(req: BaseReq?) {

    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    override fun onResp(resp: BaseResp?) {
        // A null response, or any response that is not a payment, is ignored and the activity
        // stays open.
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LogUtil.logChunked("冷冰冰支付参数：" + resp.errCode)
            var errMsg = "支付取消"
            // Any errCode other than 0, -1 or -2 keeps these defaults, so -1 is posted with the
            // cancel message.
            var resultVal = -1
            when(resp.errCode){
                0 -> {
                    // 支付成功
                    errMsg = "支付成功"
                    resultVal = 1
                }
                -1 -> {
                    // 支付失败
                    errMsg = "支付失败"
                    resultVal = 5
                }
                -2 -> {
                    // 支付取消
                    errMsg = "支付取消"
                    resultVal = 6
                }
            }
            // This is posted before finish; for example, errCode -2 posts 6 with the cancel
            // message.
            RxUtil.post(onResponsePayResultRx(resultVal,errMsg))
            finish()
            // Passing zero for both disables the closing transition animation.
            overridePendingTransition(0, 0)
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("微信支付回调")
    }
}

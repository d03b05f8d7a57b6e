package com.obviren.university.app.app.pay

/**
 * The WeChat app id, read as WxConfig.appId by the screens that pay.
 */
object WxConfig {
    val appId: String = "YOUR_WECHAT_APP_ID"
}

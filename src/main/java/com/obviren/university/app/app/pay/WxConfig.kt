package com.obviren.university.app.app.pay

/**
 * Top-level val with no const, so Java callers read it through WxConfigKt.getAppId().
 */
val appId: String = "YOUR_WECHAT_APP_ID"

/*
 * Exposes one method that page JavaScript can call to show a fixed toast message.
 */
package com.obviren.university.app.app.web.web_js

import android.webkit.JavascriptInterface
import com.zd.university.library.ToastHelper

class WebJSInterface {

    @JavascriptInterface
    fun onToastShow(){
        ToastHelper.showText("js调用android测试test")
    }

}

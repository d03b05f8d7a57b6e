/*
 * Shows a bundled HTML page in a WebView and passes data both ways between Kotlin and the page's
 * JavaScript. onCreate builds WebJSUi, configures the WebView, installs both clients and then
 * loads the asset. The page can call WebJSInterface through the name aluo_android. After each
 * finished load, the activity calls the page's androidTojs with AppConfig.bankListJson. The shared
 * isError flag keeps a failed load on the error view until the user taps to retry. Back navigation
 * walks WebView history before leaving through onBack.
 */
package com.obviren.university.app.app.web.web_js

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.umeng.socialize.UMShareAPI
import com.zd.university.library.LogUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.util.AppConfig
import org.jetbrains.anko.setContentView

class WebJSActivity : BaseJMActivity<WebJSContract.WebJSView,WebJSContract.WebJSPresenter>(), WebJSContract.WebJSView {

    /**
     * Assigned at the start of onCreate; both clients read it, so no WebView callback may run
     * before that assignment.
     */
    lateinit var ui:WebJSUi<WebJSActivity>
    private var presenter: WebJSContract.WebJSPresenter = WebJSPresenterImpl()
    override var mPresenter: WebJSContract.WebJSPresenter
        get() {
            return presenter
        }
        set(value) {
            presenter = value
        }

    /**
     * Applied to the title bar only once, in onCreate, and only when non-empty; otherwise the
     * layout's default text stays until a page title arrives.
     */
    var title:String? = null

    /**
     * Set by onReceivedError and cleared by the retry tap; while true, onPageFinished leaves the
     * error view in place instead of showing content.
     */
    var isError:Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to the Umeng share SDK so that it receives replies from screens it
        // launched.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data)
    }

    var webChromeClient:WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Checks for exactly 100, so content is shown only once loading completes, not at each
            // partial progress step.
            if (newProgress == 100) {
                ui.showContent()
            }
        }

        override fun onReceivedTitle(view: WebView?, title: String) {
            super.onReceivedTitle(view, title)
            LogUtil.logInfo("示例应用：webActivity->onReceivedTitle:${title}")
            if (title.length > 0) {
                if (!view?.url!!.contains(title)) {
                    ui.titleTv.text = title
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Anko's setContentView calls the component's createView, which fills the lateinit
        // webView, titleTv and backImg used below.
        ui = WebJSUi<WebJSActivity>(disposables)
        ui.setContentView(this)
        if(title != null){
            if(title!!.length > 0){
                ui.titleTv.text = title
            }
        }
        var webSettings=ui.webView.settings
        //设置缓存模式
        webSettings.cacheMode=WebSettings.LOAD_NO_CACHE
        //允许访问内容提供者
        webSettings.setAllowContentAccess(true)
        //设置可以访问文件
        webSettings.setAllowFileAccess(true)
        //启用JS
        webSettings.javaScriptEnabled=true
        // Together with setLoadWithOverviewMode below, this lays the page out at its viewport
        // width and zooms out to fit the screen; user zoom is turned off.
        webSettings.useWideViewPort = true
        webSettings.builtInZoomControls = false
        webSettings.setSupportZoom(false)
        // DOM Storage
        webSettings.domStorageEnabled = true
        webSettings.setDisplayZoomControls(false);
        //开启DOM
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // 默认加载屏幕模式：适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        ui.webView.setWebChromeClient(webChromeClient);
        ui.webView.setWebViewClient(object : WebViewClient(){
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // 预先测量view控件
                val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                view?.measure(w, h)
                val title = view?.title
                // This second title path runs after every finished load, so a non-empty document
                // title overwrites whatever onReceivedTitle set.
                if (!TextUtils.isEmpty(title)) {
                    ui.titleTv.text = title
                }
                if(!isError){
                    ui.showContent()
                }
                // Runs after every finished load, including after an error or reload. The JSON
                // text is placed inside single quotes in a javascript: URL.
                ui.webView.loadUrl("javascript:androidTojs('" + AppConfig.bankListJson + "');")
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // This overload is reported for subresource failures as well as the main page, so
                // any failed resource switches to the error view.
                super.onReceivedError(view, request, error)
                this@WebJSActivity.isError = true
                ui.showDefaultView(R.mipmap.icon_default_nowifi,"获取数据失败")
                // The listener is set again on each error. Clearing isError after reload is still
                // early enough, because the new page's callbacks cannot run until this handler
                // returns.
                ui.iconView?.setOnClickListener {
                    ui.startLoadingAnimation()
                    ui.webView.reload()
                    this@WebJSActivity.isError = false
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, uri: String): Boolean {
                Uri.parse(uri)
                // Returning false lets the WebView load every link itself rather than handing it
                // to another app.
                return false
            }
        })
        //本地资源
        ui.webView.loadUrl("file:///android_asset/test_webjs.html")
        // Only methods annotated @JavascriptInterface on WebJSInterface are reachable from
        // JavaScript through this name.
        ui.webView.addJavascriptInterface(WebJSInterface(),"aluo_android")
        //返回键后退网页历史
        ui.webView.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && ui.webView.canGoBack()) {
                ui.webView.goBack()
            true
        } else {
            false
            }
        }

        /**
         *  返回
         */
        ui.backImg.setOnClickListener {
            onFinsh()
        }
    }

    /**
     * 页面知返回事件
     */
    fun onFinsh(){
        // Example: with history [A, B] at index 1, it goes back to A; at index 0, or with no
        // history, it leaves through onBack.
        if(ui.webView.canGoBack()){
            val historyList = ui.webView.copyBackForwardList()
            if(historyList.currentIndex > 0){
                ui.webView.goBack()
            }else{
                onBack()
            }
        }else{
            onBack()
        }
    }


    override fun onStart() {
        super.onStart()
        setActivityName("WebJSActivity")
    }
}

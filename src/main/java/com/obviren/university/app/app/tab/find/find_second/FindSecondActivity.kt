/*
 * Shows one discovery item's web page in an X5 WebView and lets the user share it or toggle
 * whether it is collected. onCreate reads the page url, collect flag and item id from the intent,
 * reports a behavior for the item through the presenter, then configures the WebView and starts
 * loading. The presenter answers through the onResponse callbacks, which update the collect flag
 * and icon or open the share dialog. The WebView clients share the isError flag with the retry
 * handler to choose between content and the error placeholder.
 */
package com.obviren.university.app.app.tab.find.find_second

import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager

import com.gyf.barlibrary.ImmersionBar
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.umeng.socialize.UMShareAPI
import com.zd.university.library.AppLogger
import com.zd.university.library.HttpClient
import com.zd.university.library.ToastUtil
import com.zd.university.library.view.PlaceholderView
import com.obviren.university.app.R
import com.obviren.university.app.app.jm_base.BaseJMActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareData
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.app.tab.find.FindResult
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.topicParams
import com.obviren.university.app.util.share.ShareUtil
import com.obviren.university.app.view.ZDActivity
import com.tbruyelle.rxpermissions2.RxPermissions

import org.jetbrains.anko.setContentView

class FindSecondActivity : BaseJMActivity<FindSecondContract.View, FindSecondContract.Presenter>(), FindSecondContract.View {
    /**
     * Copies cover, link, title and desc from the result into the CourseShareResult the share
     * dialog takes, tagged with this item's id; any other result only toasts the server message.
     */
    override fun onResponseShareFind(result: FindResult) {
        if (result.code == 1 && null != result.data) {
            var mResult = CourseShareResult()
            var shareData = CourseShareData()
            shareData.imgUrl = result.data!!.coverUrl
            shareData.link = result.data!!.link
            shareData.title = result.data!!.title
            shareData.desc = result.data!!.desc
            mResult.data = shareData
            mResult.point_id = faxian_ids
            ShareUtil().showShareDialog(RxPermissions(this), mResult, this, this, false, getRequest(), 0)
        } else {
            ToastUtil.show(result.message)
        }
    }

    /**
     * Created when the activity is constructed, using getRequest(); setMPresenter can replace it
     * later.
     */
    private var presenter: FindSecondContract.Presenter = FindSecondPresenter(getRequest())

    override fun setMPresenter(presenter: FindSecondContract.Presenter) {
        this.presenter = presenter
    }

    override fun getMPresenter(): FindSecondContract.Presenter = presenter

    /**
     * Assigned in onCreate, so any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var ui: JMView<FindSecondActivity>

    /**
     * Empty until onCreate reads the intent; loaded into the WebView and sent by the share button.
     */
    var url: String = ""

    /**
     * Picks which request the collect button sends; it flips only when the server answers with
     * code 1.
     */
    var isCollect = false
    /**
     * Item id from the intent, 0 when the extra is missing; sent as a string to the report and
     * collect requests.
     */
    var faxian_ids = 0
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the share SDK so it receives the outcome of the screens it launched
        // while sharing.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.TRANSLUCENT)
        try {
            // Parsing the SDK string can throw; the empty catch then only skips the acceleration
            // flag.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
            }
        } catch (ex: Exception) {
        }
        // Builds the layout first, since every step below goes through ui.
        ui = JMView()
        ui.setContentView(this)
        url = intent.getStringExtra(ZDActivity.urlKey())
        isCollect = intent.getBooleanExtra(ZDActivity.collectKey(), false)
        faxian_ids = intent.getIntExtra(ZDActivity.faxianIdKey(), 0)
        // Behavior report for this item: device id, item id as text, type "1", empty weight and
        // content; sent before the page loads.
        var params = topicParams()
        params.device_id = HttpClient.getDeviceId()
        params.item_id = faxian_ids.toString()
        params.behavior_type = "1"
        params.behavior_weight = ""
        params.behavior_content = ""
        getMPresenter().requestShareFind(params)
        // Runs after url is read, because loading starts inside it.
        onInitViewWebView()
        ui.backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBack()
            }
        })
        ui.shareButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getMPresenter().shareFindUrl(url)
            }
        })
        // Sends remove when collected, add otherwise; state changes only in the response, so taps
        // before a reply resend the same request.
        ui.collectButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isCollect) {
                    getMPresenter().shareFindCliseCollect(faxian_ids.toString())
                } else {
                    getMPresenter().shareFindAddCollect(faxian_ids.toString())
                }
            }
        })
        // Initial icon follows the flag passed in the intent.
        if (isCollect) {
            ui.collectButton.setImageResource(R.mipmap.icon_player_keep_on)
        } else {
            ui.collectButton.setImageResource(R.mipmap.icon_chapter_video_collection_gray)
        }
    }

    /**
     * Marks the item collected only on code 1; the server message is toasted in every case.
     */
    override fun onResponseShareFindAddCollect(result: SMResult) {
        if(result.code==1){
            isCollect = true
            ui.collectButton.setImageResource(R.mipmap.icon_player_keep_on)
        }
        ToastUtil.show(result.message)
    }

    /**
     * Mirror of the add response: code 1 clears the flag and greys the icon.
     */
    override fun onResponseShareFindCliseCollect(result: SMResult) {
        if(result.code==1) {
            isCollect = false
            ui.collectButton.setImageResource(R.mipmap.icon_chapter_video_collection_gray)
        }
        ToastUtil.show(result.message)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (ui.webView != null) {
            // Releases the WebView when the activity goes away.
            ui.webView.destroy()
        }
        ImmersionBar.with(this).destroy()
    }

    /**
     * Settings and both clients are installed before loadUrl, so the first page's callbacks reach
     * them.
     */
    fun onInitViewWebView() {
        var webSettings = ui.webView.settings
        webSettings.mixedContentMode = WebSettings.LOAD_DEFAULT
        webSettings.blockNetworkImage = false
        webSettings.loadsImagesAutomatically = true
        webSettings.allowFileAccess = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.useWideViewPort = true
        webSettings.setSupportMultipleWindows(false)
        webSettings.setAppCacheEnabled(true)
        webSettings.domStorageEnabled = true
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.setGeolocationEnabled(true)
        webSettings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        // getDir with mode 0 creates private app directories for the cache, database and
        // geolocation stores.
        var appCachePath: String = this.getDir("appcache", 0).path
        webSettings.setAppCachePath(appCachePath)
        webSettings.setDatabasePath(this.getDir("databases", 0).path)
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", 0).path)
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND)
        // The extension can be null, so scrollbar hiding is applied only when it exists.
        if (ui.webView.getX5WebViewExtension() != null) {
            ui.webView.getX5WebViewExtension().setHorizontalScrollBarEnabled(false)
            ui.webView.getX5WebViewExtension().setVerticalScrollBarEnabled(false)
        }
        ui.webView.setWebChromeClient(webChromeClient)
        ui.webView.setWebViewClient(object : WebViewClient() {
            // Sets the toolbar title from a non-empty page title, then shows content unless this
            // load already failed.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                AppLogger.log("小雨WebView:onPageFinished");
                var title = view!!.title
                if (!TextUtils.isEmpty(title)) {
                    ui.titleView.text = title
                }
                if (!isError) {
                    ui.showContent()
                }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Subresource failures are ignored; only main-frame errors, or ones with no
                // request, swap in the placeholder.
                if (request != null && !request.isForMainFrame) return
                AppLogger.log("小雨WebView:onReceivedError");
                PlaceholderView.showError(ui, R.mipmap.icon_default_nowifi, "获取数据失败，请检查网络哦~");
                ui.errorImage?.let {
                    it.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Retry shows loading, clears cache and history, reloads and resets
                            // isError so the next onPageFinished reveals the content.
                            ui.showLoading()
                            ui.webView.clearCache(true)
                            ui.webView.clearHistory()
                            ui.webView.reload()
                            isError = false
                        }
                    })
                }
                // Set after the placeholder so the onPageFinished that follows a failed load
                // leaves the error view up.
                isError = true

            }
        })
        ui.webView.loadUrl(url)
    }

    /**
     * Shared by onPageFinished, onReceivedError and the retry click.
     */
    var isError = false
    /**
     * A field created before onCreate; it only touches ui inside callbacks, which come after ui is
     * built.
     */
    var webChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String) {
            super.onReceivedTitle(view, title)
            if (title.length > 0) {
                // Skips titles contained in the current url, so a page reporting its address as
                // title does not replace the toolbar text.
                if (!view!!.url.contains(title)) {
                    ui.titleView.text = title
                }
            }
        }

        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            return super.onJsAlert(null, url, message, result)
        }

        override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {

            return super.onJsConfirm(view, url, message, result)
        }
    }

    override fun onStart() {
        super.onStart()
        // Labels this screen by name each time it starts.
        this.setActivityName("FindSecondActivity")
    }
}

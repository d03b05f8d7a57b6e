/*
 * Shows a find detail page in a WebView and lets the user share or collect it. onCreate reads the
 * page URL, the initial collect flag and the item id from intent extras. It records a view
 * behavior, sets up and loads the WebView, and wires the buttons to the presenter. Presenter
 * results come back through the view callbacks, which update isCollect and the star icon or open
 * the share dialog. On back, the id and collect flag go back to the caller with result code 11.
 */
package com.obviren.university.app.app.tab.home.type_region.find.find_second

import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.umeng.socialize.UMShareAPI
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.getDeviceId
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareData
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.app.tab.home.type_region.find.FindResult
import com.obviren.university.app.app.tab.home.type_region.find.find_second.FindSecondContract.FindSecondPresenter
import com.obviren.university.app.app.tab.home.type_region.find.find_second.FindSecondContract.FindSecondView
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.topicParams
import com.obviren.university.app.util.share.ShareDialogActivity
import org.jetbrains.anko.setContentView

class FindSecondActivity : BaseJMActivity<FindSecondView, FindSecondPresenter>(), FindSecondView {
    lateinit var ui: FindSecondUi<FindSecondActivity>
    override var mPresenter: FindSecondPresenter = FindSecondPresenter(request)
    /**
     * Page to load, from the key1 extra; both the WebView load and loadShareData use it.
     */
    var url = ""
    /**
     * Current collect state; starts from the key2 extra and changes only when a collect or cancel
     * call returns code 1.
     */
    var isCollect = false
    /**
     * Item id from the key3 extra, 0 when absent; used for collect calls, the behavior record, the
     * share point_id and the returned result.
     */
    var faxian_ids = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.TRANSLUCENT)
        // Any exception from parsing the SDK string or setting the flags is swallowed, so setup
        // goes on without them.
        try {
            // 开启硬件加速
            if (Build.VERSION.SDK.toInt() >= 11) {
                window.setFlags(0x01000000, 0x01000000)
            }
        } catch (e: Exception) {
        }
        ui = FindSecondUi()
        ui.setContentView(this)
        // A missing extra gives a null String, and toString turns that into the text null, not an
        // empty string.
        url = intent.getStringExtra(ZDActivity.key1).toString()
        isCollect = intent.getBooleanExtra(ZDActivity.key2, false)
        faxian_ids = intent.getIntExtra(ZDActivity.key3, 0)
        //发现详情
        val params = topicParams()
        params.device_id = com.zd.university.library.getDeviceId()
        params.item_id = "$faxian_ids"
        params.behavior_type = "1"
        params.behavior_weight = ""
        params.behavior_content = ""
        mPresenter.recordTopicBehavior(params)
        onInitViewWebView()
        // The loading view stays until onPageFinished shows the content or a main-frame error
        // shows the failure view.
        ui.showLoading()
        ui.shareImg.setOnClickListener {
            mPresenter.loadShareData(url)
        }
        ui.collectImg.setOnClickListener {
            // Collect and cancel run only when a stored token is non-empty; otherwise the
            // auto-login flow opens and isCollect stays as it was.
            if (createDialogBuilder(this).getString(StorageKeys.token).isNotEmpty()) {
                if (isCollect) {
                    mPresenter.cancelCollect(faxian_ids.toString())
                } else {
                    mPresenter.addCollect(faxian_ids.toString())
                }
            } else {
                onGetAutoLoginConfigActivity()
            }
        }
        if (isCollect) {
            ui.collectImg.setImageResource(R.mipmap.icon_find_star_fill)
        } else {
            ui.collectImg.setImageResource(R.mipmap.icon_find_star_stork)
        }
        ui.backImg.setOnClickListener {
            onFinshback()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (ui.webView != null) {
            ui.webView.destroy()
        }
    }
    /**
     * Returns the item id and its final collect state under result code 11 so the caller can
     * update its copy, then leaves through onBack.
     */
    fun onFinshback() {
        val resultIntent = Intent()
        resultIntent.putExtra("ids", faxian_ids)
        resultIntent.putExtra("collect", isCollect)
        setResult(11, resultIntent)
        onBack()
    }

    /**
     * Only code 1 with non-null data opens the share dialog; any other response, such as code 0,
     * shows the server message as a toast instead.
     */
    override fun onResponseShareFind(result: FindResult) {
        if (result.code == 1 && result.data != null) {
            // Copies cover, link, title and description into a CourseShareData and tags it with
            // the item id as point_id, the form ShareDialogActivity takes.
            val shareResult = CourseShareResult()
            val data = CourseShareData()
            data.imgUrl = result.data!!.coverUrl
            data.link = result.data!!.link
            data.title = result.data!!.title
            data.desc = result.data!!.desc
            shareResult.data = data
            shareResult.point_id = faxian_ids
            val intent = Intent(this@FindSecondActivity, ShareDialogActivity::class.java)
            intent.putExtra(ZDActivity.key1, shareResult)
            intent.putExtra(ZDActivity.key2, 0)
            intent.putExtra(ZDActivity.key3, false)
            // Request code 7; the result arrives in onActivityResult, which passes it on to
            // UMShareAPI.
            startActivityForResult(intent, 7)
        } else {
            ToastHelper.showText(result.message)
        }
    }

    /**
     * The flag and icon change only on code 1, but the message toast shows on success and failure
     * alike.
     */
    override fun onResponseShareFindAddCollect(result: SMResult) {
        if (result.code == 1) {
            isCollect = true
            ui.collectImg.setImageResource(R.mipmap.icon_find_star_fill)
        }
        ToastHelper.showText(result.message)
    }

    /**
     * Mirrors the add callback: code 1 clears the flag and shows the outline star.
     */
    override fun onResponseShareFindCliseCollect(result: SMResult) {
        if (result.code == 1) {
            isCollect = false
            ui.collectImg.setImageResource(R.mipmap.icon_find_star_stork)
        }
        ToastHelper.showText(result.message)
    }

    override fun onStart() {
        super.onStart()
        setActivityName("FindSecondActivity")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is passed to UMShareAPI so the share SDK can complete its flows.
        UMShareAPI.get(this@FindSecondActivity).onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // onFinshback runs first so the result is set before the activity finishes; a result set
        // after finishing would not reach the caller.
        onFinshback()
        super.onBackPressed()
    }

    var webChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            return super.onJsAlert(null, url, message, result)
        }

        override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            return super.onJsConfirm(view, url, message, result)
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // Skips empty titles and any title contained in the current URL, such as a bare
            // address shown while the page has no title. A null url makes the !! throw.
            if (title.isNotEmpty()) {
                if (!view.url!!.contains(title)) {
                    ui.titleTv.text = title
                }
            }
        }
    }

    /**
     * Sets up the WebView before any load. It turns on JavaScript, DOM storage and zoom, keeps app
     * cache, database and geolocation data in private app directories, and attaches the chrome and
     * page clients. The URL is loaded only if it is non-empty and matches Patterns.WEB_URL;
     * otherwise the failure view shows at once.
     */
    fun onInitViewWebView() {
        val webSettings: WebSettings = ui.webView.settings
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
        // getDir with mode 0 creates or opens a private directory under the app's data folder.
        webSettings.setAppCachePath(this@FindSecondActivity.getDir("appcache", 0).path)
        webSettings.databasePath = this@FindSecondActivity.getDir("databases", 0).path
        webSettings.setGeolocationDatabasePath(this@FindSecondActivity.getDir("geolocation", 0)
            .path)
        webSettings.pluginState = WebSettings.PluginState.ON_DEMAND
        ui.webView.webChromeClient = webChromeClient
        ui.webView.webViewClient = object : WebViewClient() {
            // Unlike onReceivedTitle, this sets any non-empty title, even one taken from the URL,
            // and then swaps the loading view for the content.
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                LogUtil.logChunked("冷冰冰WebView:onPageFinished")
                val title = view.title
                if (!TextUtils.isEmpty(title)) {
                    ui.titleTv.text = title
                }
                ui.showContent()
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                // 在这里显示自定义错误页
                if (request.isForMainFrame) {
                    ui.showDefaultView(R.mipmap.icon_default_no_cz, "页面加载失败")
                    // Tapping the icon retries: it shows loading again, clears cache and history,
                    // and reloads.
                    ui.iconView?.setOnClickListener {
                        ui.showLoading()
                        ui.webView.clearCache(true)
                        ui.webView.clearHistory()
                        ui.webView.reload()
                    }
                }
            }
        }
        if (url.isNotEmpty() && Patterns.WEB_URL.matcher(url).matches()) {
            ui.webView.loadUrl(url)
        } else {
            ui.showDefaultView(R.mipmap.icon_default_no_cz, "页面加载失败")
            ui.iconView?.setOnClickListener {
                ui.showLoading()
                ui.webView.clearCache(true)
                ui.webView.clearHistory()
                ui.webView.reload()
            }
        }
    }
}

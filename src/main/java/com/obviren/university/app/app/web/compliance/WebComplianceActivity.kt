/*
 * Shows one web page in a WebView. The URL and an optional title are read from intent extras under
 * the keys object1 and object2. onCreate sets the title, configures the WebView and installs its
 * clients, then checks the URL. A valid URL is loaded, and anything else shows a failure status
 * with a retry action. Once the page finishes or reaches 100% progress, the status switches to
 * content and the toolbar title follows the page title. The hardware back key and the toolbar back
 * button both step back through the WebView history before closing the activity.
 */
package com.obviren.university.app.app.web.compliance

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.obviren.university.app.R
import com.obviren.university.app.util.releaseOnDestroy
import kotlinx.android.synthetic.main.activity_webview.*

class WebComplianceActivity: AppCompatActivity() {
    var webUrl:String? = null;
    var title:String? =null;
    // Intent extra key for the page URL. A caller must use this exact string.
    val object1 = "Object1"
    // Intent extra key for the toolbar title.
    val object2 = "Object2"

    private var chromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Progress reaching 100 shows the content, even if onPageFinished has not run yet.
            if (newProgress == 100) {
                webViewStatus.showContent()
            }
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // An empty title keeps the current text. A title found inside the current URL is
            // skipped, so a bare host name does not replace the title.
            if (title.length > 0) {
                val url = view.url
                if (!url!!.contains(title)) {
                    activity_base_title.text = title
                }
            }
        }
    }

    // Retry shows the loading state again and reloads whatever the WebView currently holds.
    private fun reloadOnRetry(view: View) {
        webViewStatus.showLoading()
        webView.reload()
    }

    private fun reloadOnRetryFallback(view: View) {
        webViewStatus.showLoading()
        webView.reload()
    }

    // Only the key-down event is consumed, and only when there is history to go back to. Key-up
    // and other keys pass through, so the activity handles back normally.
    private fun handleBackKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack()
                return true
            }
        }
        return false
    }

    private fun onBackClick(view: View) {
        onFinsh()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        webUrl = intent.getStringExtra(object1)
        title = intent.getStringExtra(object2)
        if(title != null){
            // A missing or empty title keeps the title text from the layout until the page reports
            // its own title.
            if (title!!.isNotEmpty()) {
                activity_base_title.text = title
            }
        }
        ImmersionBar.with(this).statusBarColor(R.color.color_gray_f3).statusBarDarkFont(true).init()
        ImmersionBar.setTitleBar(this,activity_base_toolbar)
        webViewStatus.showLoading()
        val mSettings = webView.settings
        // An https page will not load http subresources.
        mSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        mSettings.setJavaScriptEnabled(true)
        mSettings.useWideViewPort = true
        mSettings.builtInZoomControls = false
        mSettings.setSupportZoom(false)
        mSettings.domStorageEnabled = true
        mSettings.displayZoomControls = false
        mSettings.domStorageEnabled = true
        // This replaces the whole default user agent string, not just a suffix.
        mSettings.userAgentString = "ilove_android"
        mSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        mSettings.loadWithOverviewMode = true
        webView.webChromeClient = chromeClient
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, s: String?) {
                super.onPageFinished(view, s)
                // Both specs are UNSPECIFIED, so the WebView is measured with no size limits.
                val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                view?.measure(widthMeasureSpec, heightMeasureSpec)
                // 获取页面标题
                val title = view?.title;
                if(!TextUtils.isEmpty(title)) {
                    activity_base_title.text = title;
                }
                webViewStatus.showContent()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
            }

            // Returning false lets the WebView load every navigation itself.
            override fun shouldOverrideUrlLoading(view: WebView, uri: String): Boolean {
                Uri.parse(uri)
                return false
            }
        }
        if(webUrl != null){
            // Patterns.WEB_URL must match the whole string, so text with spaces or text that is
            // not a URL falls into the failure branch.
            if (webUrl!!.isNotEmpty() && Patterns.WEB_URL.matcher(webUrl).matches()) {
                webView.visibility = View.VISIBLE
                webView.loadUrl(webUrl!!)
            } else {
                webViewStatus.showStatus("页面加载失败", R.mipmap.icon_default_no_cz)
                webViewStatus.showStatusClick().setOnClickListener(View.OnClickListener { view: View ->
                    reloadOnRetry(view)
                })
            }
        }else {
            webViewStatus.showStatus("页面加载失败", R.mipmap.icon_default_no_cz)
            webViewStatus.showStatusClick().setOnClickListener(View.OnClickListener { view: View ->
                reloadOnRetryFallback(view)
            })
        }
        webView.setOnKeyListener(View.OnKeyListener { view, i, keyEvent -> handleBackKey(view, i, keyEvent) })
        activity_base_back.setOnClickListener {
            onBackClick(it)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        releaseOnDestroy()
        webView.destroy()
    }

    // Goes back in history only when the current entry is past the first one. Otherwise it closes
    // the activity. With history [A, B] at B, currentIndex is 1, so it returns to A. Pressing
    // again at A, where the index is 0, finishes.
    fun onFinsh() {
        if (webView.canGoBack()) {
            val mWebBackForwardList = webView.copyBackForwardList()
            if (mWebBackForwardList.currentIndex > 0) {
                webView.goBack()
            } else {
                finish()
            }
        } else {
            finish()
        }
    }
    // Pausing and resuming the WebView along with the activity stops and restarts its page
    // activity, such as timers and media, in the background.
    override fun onPause() {
        super.onPause()
        webView.onPause()
    }
    override fun onResume() {
        super.onResume()
        webView.onResume()
    }
}

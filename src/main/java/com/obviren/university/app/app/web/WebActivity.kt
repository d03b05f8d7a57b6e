/*
 * Hosts one web page in a WebView. The URL and an optional title come from the launching Intent.
 * The page loads only if the URL matches Android's web URL pattern; otherwise a failure view with
 * a retry tap is shown. Clicked links are never followed inside the WebView: payment schemes go to
 * an external app, and every other URL goes to UrlRouter or to the auto-login flow. Page uploads
 * run through WebCameraHelper: onShowFileChooser stores the page's callback there and opens its
 * chooser, and onActivityResult hands the camera or album result back to it.
 */
package com.obviren.university.app.app.web

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.baidu.mobstat.StatService
import com.tbruyelle.rxpermissions3.RxPermissions
import com.umeng.socialize.UMShareAPI
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareData
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.app.tab.home.type_region.find.FindResult
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.UrlRouter
import com.obviren.university.app.util.onPageDestroyed
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.util.share.ShareDialogActivity
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.ZDDialogResult
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog

import org.jetbrains.anko.setContentView

@SuppressLint("SetJavaScriptEnabled")
class WebActivity : BaseJMActivity<ShareFindContract.ShareFindView,ShareFindContract.ShareFindPresenter>(),ShareFindContract.ShareFindView{
    /**
     * Presenter for the share lookup; its answer comes back through the view callback
     * onResponseShareFind below.
     */
    override var mPresenter: ShareFindContract.ShareFindPresenter=ShareFindPresenterImpl(request)

    /**
     * Assigned in onCreate. The RxUtil handler, both web clients and every lifecycle override read
     * it, so none of them may run before onCreate assigns it.
     */
    lateinit var ui: WebPageComponent<WebActivity>

    var webUrl:String? = null
    var title:String? = null

    /**
     * Registered at construction, before onCreate. When the play-id string is posted on RxUtil and
     * the player's isPlay is 2, the bottom play view gets the VISIBLE state. onPlayView posts this
     * same string.
     */
    init {
        /*执行播放操作*/
        RxUtil.register(String::class.java,disposables) { data: String ->
            if (data == R.id.activity_play.toString() && PlayNotification.playParams.isPlay == 2) {
                ui.setBottomPlayViewState(View.GONE,View.VISIBLE,this)
            }
        }
    }


    /**
     * One instance serves both the WebView and Baidu's trackWebView, so progress, title and upload
     * events all pass through it.
     */
    private val chromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Progress 100 switches the ui to content. onPageFinished also calls showContent, so
            // whichever arrives first does the switch.
            if (newProgress == 100)
            {
                ui.showContent()
            }
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            LogUtil.logChunked("艾洛成长：webActivity->onReceivedTitle:$title")
            // Empty titles are ignored. A title that is contained in the current URL is also
            // skipped, so a page whose reported title is just its address keeps the previous
            // title.
            if(title.isNotEmpty()){
                val tmpUrl = view.url!!
                if(!tmpUrl.contains(title)) {
                    ui.titleTv.text = title
                }
            }
        }

        // This always returns true, so the WebView waits for uploadMsg. The helper later answers
        // it once, from onActivityResult or from a chooser cancel; a declined permission answers
        // it with null here.
        override fun onShowFileChooser(webView: WebView, uploadMsg: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
            LogUtil.logChunked("点击操作了相机相册操作")
            // 权限
            val rxPermission = RxPermissions(this@WebActivity)
            val perms = arrayOf(android.Manifest.permission.CAMERA)
            val requester = RxPermissionRequester(this@WebActivity, rxPermission)
            // The permission dialog appears when CAMERA is missing, else the chooser opens directly.
            // The photo goes to the app's own files dir and the album pick needs no permission.
            if (!(requester.checkPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                val dialog = RxPermissionDialog(
                    this@WebActivity, ZDDialogResult(
                        "艾洛成长权限申请",
                        "当前功能需要开启系统相机以及存储功能，将拍摄身份证使用",
                        "授权",
                        "取消"
                    )
                )
                dialog.show()
                dialog.setOnCancelListener { uploadMsg.onReceiveValue(null) }
                dialog.setDialogCallback(object : ZDDialogCallback {
                    override fun onConfirm() {
                        dialog.dismiss()
                        requester.rxPermissionsCallBack = (object : RxPermissionRequester.PermissionCallback {
                            override fun onPermissionResult(event: Int) {
                                LogUtil.logChunked("艾洛成长开播权限：" + event)
                                // Only event 1 from the requester opens the chooser. Any other
                                // value leaves it closed and answers the upload with null.
                                if (event == 1) {
                                    WebCameraHelper.instance.showChooser(this@WebActivity)
                                } else {
                                    uploadMsg.onReceiveValue(null)
                                }
                            }
                        })
                        requester.requestPermissions(perms)
                    }

                    override fun onClose() {
                        dialog.dismiss()
                        uploadMsg.onReceiveValue(null)
                    }
                })
            } else {
                WebCameraHelper.instance.showChooser(this@WebActivity)
            }
            // Stored in both branches. The dialog and the chooser only act after the user taps, so
            // the callback is in place before any activity result reaches the helper.
            WebCameraHelper.instance.fileCallback = uploadMsg
            return true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both receivers see every result. The helper acts only on its codes 1 and 2, so it
        // ignores the share dialog's code 7.
        WebCameraHelper.instance.handleActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = WebPageComponent(disposables)
        ui.setContentView(this)
        // Runs after ui is assigned, because onPlayView writes to the bottom play view.
        onPlayView()
        // key1 carries the URL and key2 carries an optional initial title. A non-empty
        // title is shown until the page supplies its own.
        webUrl = intent.getStringExtra(ZDActivity.key1)
        title = intent.getStringExtra(ZDActivity.key2)
        val pageTitle = title
        if (pageTitle != null) {

            if(pageTitle.isNotEmpty()){
                ui.titleTv.text = title
            }
        }
        //初始化设置
        ui.webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        // Each load skips the cache and goes to the network.
        ui.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        ui.webView.settings.allowContentAccess = true
        ui.webView.settings.allowFileAccess = false
        ui.webView.settings.javaScriptEnabled = true
        ui.webView.settings.useWideViewPort = true   // 支持视口 viewport属性
        ui.webView.settings.builtInZoomControls = false
        ui.webView.settings.setSupportZoom(false)
        ui.webView.settings.domStorageEnabled = true
        ui.webView.settings.displayZoomControls = false
        ui.webView.settings.domStorageEnabled = true
        // This replaces the whole user agent rather than appending to it, so pages see only this
        // fixed string.
        ui.webView.settings.userAgentString = "ilove_android"
        ui.webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        ui.webView.settings.loadWithOverviewMode = true

        ui.webView.setWebChromeClient(chromeClient);
        // 启用百度统计 HybridH5
        StatService.trackWebView(this, ui.webView, chromeClient);
        StatService.bindJSInterface(this, ui.webView);
        ui.webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // After each load, the WebView is measured with unconstrained width and height.
                // Its own title then replaces the Intent title when non-empty.
                val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                view?.measure(w, h)
                var title: String? = null
                if(view != null){
                    title = view!!.title
                }
                LogUtil.logChunked("艾洛成长：webActivity->webViewClient:onPageFinished:$title")
                if(!TextUtils.isEmpty(title)){
                    ui.titleTv.text = title
                }
                ui.showContent()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)

            }

            // 当点击链接时,希望覆盖而不是打开新窗口
            //返回true，拦截此url,意思是此链接由app自己处理,url就是拦截到的url
            //返回false,这个url默认由系统处理,
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val uri = Uri.parse(url)
                LogUtil.logChunked("冷冰冰FINS:$uri")
                try{
                    // 如果是微信或支付宝的支付url，拦截后交给第三方处理
                    if ((uri.toString().startsWith("weixin://")) || (uri.toString().startsWith("alipays://"))) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(uri.toString())
                        startActivity(intent)
                        return true
                    } else {
                        LogUtil.logChunked("ssssssssssssss："+uri.toString());
                        // Every other link also returns true, so the WebView never navigates by
                        // itself. Either the auto-login config screen opens or UrlRouter handles
                        // the URL.
                        if (UrlRouter.needsLoginRedirect(uri.toString())) {
                            onGetAutoLoginConfigActivity();
                        } else {
                            UrlRouter.handleUrl(this@WebActivity, uri.toString());
                        }
                        return true
                    }

                }catch (e:Exception){
                    return false
                }
            }
        })
        // A missing or empty URL and a URL failing Patterns.WEB_URL both show the failure view;
        // only the retry handler differs. A valid URL makes the WebView visible and loads it.
        if(webUrl != null && webUrl!!.isNotEmpty()){
            if (!android.util.Patterns.WEB_URL.matcher(webUrl).matches()) {
                ui.showDefaultView(R.mipmap.icon_default_no_cz,"页面加载失败")
                ui.iconView?.setOnClickListener { reloadOnClick() }
            }else{
                ui.webView.visibility = View.VISIBLE
                ui.webView.loadUrl(webUrl!!)
            }
        }else{
            ui.showDefaultView(R.mipmap.icon_default_no_cz,"页面加载失败")
            ui.iconView?.setOnClickListener { reloadOnEmptyClick() }
        }

        ui.webView.setOnKeyListener{ view: View, i: Int, keyEvent: KeyEvent ->
            onBackKey(view,i,keyEvent)
        }
        ui.backImg.setOnClickListener { backClick() }
    }

    /**
     * super runs first, then onPageDestroyed, then the WebView is destroyed. ui.webView must not
     * be used after this point.
     */
    override fun onDestroy() {
        super.onDestroy()
        onPageDestroyed()
        ui.webView.destroy()
    }

    /**
     * Used by the back arrow. It steps back one entry when history has an entry before the current
     * index; otherwise it leaves through onBack().
     */
    fun onFinsh(){
        if(ui.webView.canGoBack()){
            val webBackForwardList = ui.webView.copyBackForwardList()
            if (webBackForwardList.currentIndex > 0) {
                ui.webView.goBack()// 返回前一个页面
            }else{
                onBack()
            }
        }else{
            onBack()
        }
    }

    private fun backClick() {
        onFinsh()
    }

    /**
     * Only the key-down of Back is consumed, and only while the WebView has history. Returning
     * false otherwise lets the activity handle the key as usual.
     */
    private fun onBackKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK && ui.webView.canGoBack()) {
                ui.webView.goBack()
                return true
            }
        }
        return false
    }

    /**
     * Forwards the activity pause to the WebView; onResume forwards the resume the same way.
     */
    override fun onPause() {
        super.onPause()
        ui.webView.onPause()
    }

    /**
     * Posts the play-id string that the init handler listens for. The bottom play view is then set
     * from whether the player has a non-empty title.
     */
    fun onPlayView(){
        RxUtil.post(R.id.activity_play.toString())
        if (PlayNotification.playParams.title.isNotEmpty()) {
            ui.setBottomPlayViewState(View.GONE,View.VISIBLE,this)
        } else {
            ui.setBottomPlayViewState(View.GONE,View.GONE,this)
        }
    }

    /**
     * Code 1 with data present counts as success. The cover, link, title and description are
     * copied into a CourseShareResult, and the share dialog starts with request code 7, key2 set
     * to 0 and key3 set to false. Any other case shows the server's message.
     */
    override fun onResponseShareFind(result: FindResult) {
        if (result.code == 1 && result.data != null) {

            val serverResult = CourseShareResult()
            val shareData = CourseShareData()
            shareData.imgUrl = result.data!!.coverUrl
            shareData.link = result.data!!.link
            shareData.title = result.data!!.title
            shareData.desc = result.data!!.desc
            serverResult.data = shareData

            val shareIntent = Intent(this, ShareDialogActivity::class.java)
            shareIntent.putExtra(ZDActivity.key1, serverResult)
            shareIntent.putExtra(ZDActivity.key2, 0)
            shareIntent.putExtra(ZDActivity.key3, false)
            startActivityForResult(shareIntent, 7)
        } else {
            ToastHelper.showText(result.message)
        }
    }

    /**
     * Both retry handlers restart the loading animation and reload whatever the WebView currently
     * holds.
     */
    private fun reloadOnClick(){
        ui.startLoadingAnimation()
        ui.webView.reload()
    }

    private fun reloadOnEmptyClick() {
        ui.startLoadingAnimation()
        ui.webView.reload()
    }

    override fun onResume() {
        super.onResume()
        ui.webView.onResume()
    }

    override fun onStart() {
        super.onStart()
        this.setActivityName("WebActivity");
    }
}

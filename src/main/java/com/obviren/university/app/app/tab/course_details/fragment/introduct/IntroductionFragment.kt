/*
 * Shows a course's teacher details, a picture list and a web page inside a lazily loaded fragment.
 * updateDetails only stores the data. loadData, run from ya, fills the views that onCreateView
 * built. If no data has been stored yet, loadData only logs. Because ui is lateinit, onCreateView
 * must run before ya triggers loading.
 */
package com.obviren.university.app.app.tab.course_details.fragment.introduct

import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.obviren.university.app.app.tab.course_details.bean.CourseDetailsData
import com.obviren.university.app.view.ZDLazyLoadFragment

import org.jetbrains.anko.AnkoContext

import common.lib.android.base.log.Logger

/**
 * 课程详情介绍fragment
 */
class IntroductionFragment: ZDLazyLoadFragment(){

    lateinit var ui: IntroductionUI<IntroductionFragment>
    /**
     * Stays null until updateDetails runs; while it is null, loadData does no view work.
     */
    var courseDetails: CourseDetailsData? = null

    // 更新参数
    fun updateDetails(result: CourseDetailsData) {
        // The views are not touched here; they change only on the next loadData call.
        courseDetails = result
        Logger.log("冰测试：${"updateArguments"}")
    }

    override fun loadData() {
        Logger.log("冰测试：${"loadData"}")
        courseDetails?.let {
            Logger.log("数据直接加载222")
            ui.headImage.setImageURI(it.intro?.teacherInfo?.headThumb, false, true)
            // Each text view falls back to fixed placeholder text when its teacher value is empty.
            if (it.intro.teacherInfo.title.isNotEmpty()){
                ui.titleView.text= it.intro?.teacherInfo?.title
            }else{
                ui.titleView.text= "这里是老师名称"
            }
            if (it.intro.teacherInfo.name.isNotEmpty()){
                ui.nameView.text= it.intro?.teacherInfo?.name
            }else{
                ui.nameView.text= "这里是暂定的老师简介"
            }

            if (it.intro.teacherInfo.intro.isNotEmpty()){
                ui.introView.text= it.intro?.teacherInfo?.intro
            }else{
                ui.introView.text= "这是暂定的老师简介内容"
            }

            // The picture list is set up only when details has entries; otherwise the recycler is
            // left as it was.
            if (it.intro.details.isNotEmpty()) {
                // Turning off nested scrolling makes the list scroll with its parent rather than
                // on its own.
                ui.picRecyclerView.isNestedScrollingEnabled = false
                // A new adapter and layout manager are created on every loadData call.
                val adapter= IntroducationPICAdapter(requireActivity())
                val layoutManager = LinearLayoutManager(requireActivity())
                ui.picRecyclerView.layoutManager = layoutManager
                ui.picRecyclerView.adapter = adapter
                adapter.replaceItems(it.intro.details)
            }
            // The web view is configured and loaded only when data is present.
            setupWebView()
        }?: Logger.log("数据请求加载2222")

    }
    //设置webview
    fun setupWebView() {
        val webSettings = ui.webView.settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, this blocks HTTP content inside an HTTPS page; older versions keep
            // their default behaviour.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        // The client re-measures the view after each page finishes loading.
        ui.webView.webViewClient = MeasureWebViewClient()
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.builtInZoomControls = false
        webSettings.setSupportZoom(false)
        webSettings.setDisplayZoomControls(false)
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webSettings.loadWithOverviewMode = true
        ui.webView.loadUrl("https://github.com/alibaba/nacos")
    }

    /**
     * 页面加载完成后重新测量webview
     */
    class MeasureWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // A size of 0 with UNSPECIFIED mode puts no limit on size, so the view measures to the
            // page's full content size.
            val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view?.measure(spec, spec)
        }
    }

    /**
     * Every ya call reloads the views from courseDetails.
     */
    override fun ya() {
        super.ya()
        loadData()
    }

    override fun za() {
        super.za()
        trackPage("IntroductionFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This assignment is what makes ui usable by loadData; calling ya before it would fail on
        // the uninitialized lateinit.
        ui= IntroductionUI()
        val view = ui.createView(AnkoContext.create(requireActivity(), this))
        return view
    }

}

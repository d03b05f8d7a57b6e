/*
 * Drives the home tab: it fills a grid list from a banner response and the paged home index, and
 * also handles scanned codes, VIP code activation and app update prompts. Requests go through
 * HomeModel, and results come back through the DaoSession overrides. onResponseBanner stores the
 * banner and asks for page 1. onResponseHome then either rebuilds items for page 1 or appends
 * newest courses for later pages. The items list, page, homeResult and bannerResult are shared by
 * the response handlers, the span lookup and the refresh listener. onCreateView must create ui
 * before onActivityCreated touches any of its views.
 */
package com.obviren.university.app.app.tab.home

import android.Manifest
import android.app.ActivityOptions
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.baidu.mobstat.StatService
import com.scwang.smartrefresh.layout.a.j
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zd.university.library.AppLogger
import com.zd.university.library.HttpClient
import com.zd.university.library.LoadingUtil
import com.zd.university.library.StatusBarUtil
import com.zd.university.library.ToastUtil
import com.zd.university.library.UrlCallback
import com.zd.university.library.UrlResolver
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.scan.ScanCSActivity
import com.obviren.university.app.R
import com.obviren.university.app.UserPrefs
import com.obviren.university.app.app.login.select.LoginSelectActivity
import com.obviren.university.app.app.search.jm_search.JMSearchActivity
import com.obviren.university.app.app.tab.home.bean.BannerResult
import com.obviren.university.app.app.tab.home.bean.BannerStop
import com.obviren.university.app.app.tab.home.bean.FreeList
import com.obviren.university.app.app.tab.home.bean.Group
import com.obviren.university.app.app.tab.home.bean.HomeCourseBean
import com.obviren.university.app.app.tab.home.bean.HomeResult
import com.obviren.university.app.app.tab.home.bean.RecommendedList
import com.obviren.university.app.app.tab.home.binder.BannerBinder
import com.obviren.university.app.app.tab.home.binder.FreeBinder
import com.obviren.university.app.app.tab.home.binder.GroupBinder
import com.obviren.university.app.app.tab.home.binder.HomeCourseBinder
import com.obviren.university.app.app.tab.home.binder.RecommendedBinder
import com.obviren.university.app.app.tab.home.binder.TitleBinder
import com.obviren.university.app.app.tab.my.person_baby.PersonBabyListActivity
import com.obviren.university.app.app.tab.my.person_vip.adapter.dialog.VipFailDialog
import com.obviren.university.app.app.tab.my.person_vip.adapter.dialog.VipSuccessDialog
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipCodeResult
import com.obviren.university.app.app.tab.my.setting.dialog.ConfirmDialogListener
import com.obviren.university.app.app.web.WebActivity
import com.obviren.university.app.request.VersionResult
import com.obviren.university.app.util.AppState
import com.obviren.university.app.util.maskPhone
import com.zd.university.library.rx.PermissionRequester
import com.obviren.university.app.util.update.OnDownloadListener
import com.obviren.university.app.util.update.UpdateDialog
import com.obviren.university.app.view.ZDActivity
import com.obviren.university.app.view.ZDFragment
import me.drakeet.multitype.MultiTypeAdapter
import me.jessyan.autosize.internal.CancelAdapt
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.startActivity

/**
 * Passes itself to HomeModel as the callback target; the overrides below either forward a request
 * to the model or handle its result.
 */
class HomeQFragment : ZDFragment(), DaoSession, CancelAdapt {
    /**
     * Assigned in onCreateView and read from onActivityCreated onward; being lateinit, any earlier
     * access throws.
     */
    lateinit var ui: IntroPresenterImpl<HomeQFragment>
    /**
     * Holds the last first-page index response, first seeded from storage in onActivityCreated;
     * its newestList.maxPage bounds load-more paging.
     */
    var homeResult: HomeResult? = null
    /**
     * Built in onActivityCreated, so no request method may run before then.
     */
    lateinit var model: HomeModel
    var adapter: MultiTypeAdapter? = null
    /**
     * Set only by a banner response with code 1; when present it becomes the first item each time
     * page 1 is rebuilt.
     */
    var bannerResult: BannerResult? = null
    /**
     * Turns true once, on the first successful page-1 response, which is the only time cachedItems
     * is assigned.
     */
    var initialLoaded = false
    /**
     * Set only when the version response has code 1, so an unsuccessful check is asked for again
     * on the next page-1 load.
     */
    var versionChecked = false
    lateinit var rxPermissions: RxPermissions
    /**
     * Newest-course page last requested; 1 means the list is rebuilt, higher values append to it.
     */
    var page = 1

    /**
     * Registered at construction and tied to disposables(), so the reload subscription exists
     * before any view does.
     */
    init {
        //收到首页刷新通知时重新请求第一页
        RxUtil.register(String::class.java, disposables()) {
            // Only the string form of this resource id triggers a reload; other String events are
            // ignored.
            if (it == R.id.home_fragment_request.toString()) {
                page = 1
                onRequestHomeIndex(page.toString())
            }
        }
    }

    /**
     * Grid columns: a full-width row uses all 4 spans, while Group and HomeCourseBean cells take
     * 2, so two of them share a row.
     */
    val spanCount = 4
    var items: MutableList<Any> = mutableListOf()
    /**
     * Fallback list that the span lookup swaps in when reading items at a position throws.
     */
    var cachedItems: MutableList<Any> = mutableListOf() //缓存一份旧的数据 当布局发生错误时
    /**
     * Runs after onCreateView, so ui exists; model and rxPermissions must be set before initViews
     * starts the first request.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        com.gyf.barlibrary.e_2.a(this).l().h(R.color.gray_f9f9).i(false).g()
        model = HomeModel(httpManager, this)
        rxPermissions = RxPermissions(this)
        // Reads the first-page response that onResponseHome stores under the same key.
        val result = HttpClient.storage(this).getObject(UserPrefs.homeCacheKey(), HomeResult::class.java)
        homeResult = result
        // Status bar fitting is only applied from API 21 upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.fitStatusBar(context, ui.searchView)
        }
        initViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = IntroPresenterImpl()
        return ui.createView(AnkoContext.b(context, this))
    }

    override fun onStart() {
        super.onStart()
        setFragmentName("HomeQFragment")
    }

    override fun onPause() {
        super.onPause()
        // Posts BannerStop(true) on pause; onResume posts false, so subscribers always receive
        // paired events.
        RxUtil.post(BannerStop(true))
    }

    override fun onResume() {
        super.onResume()
        RxUtil.post(BannerStop(false))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1, the scan started from scanImage, with result code 1 and non-null
        // data is handled.
        if (resultCode == 1 && requestCode == 1 && data != null) {
            val result = data.getStringExtra("result")
            // Text matching the web URL pattern is resolved first; any other text is opened in
            // WebActivity unchanged, as its url.
            if (Patterns.WEB_URL.matcher(result).matches()) {
                UrlResolver.resolve(result, object : UrlCallback {
                    override fun onResult(url: String) {
                        // An empty resolved url falls to the else branch, which opens the original
                        // scanned text rather than a resolved address.
                        if (url.isNotEmpty()) {
                            // Example: a resolved url ending in ?code=ABC123 starts activation
                            // with "ABC123"; without a code parameter, the original scanned text
                            // is opened in WebActivity.
                            val values = Uri.parse(url).getQueryParameter("code")
                            // Activation is run on the UI thread because onRequestActivation shows
                            // a loading view before calling the model.
                            if (values != null) {
                                //检测是否是兑换码
                                requireActivity().runOnUiThread { onRequestActivation(values) }
                            } else {
                                //二维码的跳转
                                startActivity<WebActivity>(
                                    ZDActivity.titleKey() to "扫码结果",//把文本xxx传递到WebActivity界面
                                    ZDActivity.urlKey() to result
                                )
                            }
                        } else {
                            startActivity<WebActivity>(
                                ZDActivity.titleKey() to "扫码结果",
                                ZDActivity.urlKey() to result
                            )
                        }
                    }
                })
            } else {
                //仅仅是文本 没有链接
                startActivity<WebActivity>(
                    ZDActivity.titleKey() to "扫码结果",//把文本xxx传递到WebActivity界面
                    ZDActivity.urlKey() to result
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        com.gyf.barlibrary.e_2.a(this).a()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reapplies the stored avatar each time the tab becomes visible again, without recreating
        // the view.
        if (!hidden) updateBabyAvatar()
    }

    fun initViews() {
        // The adapter wraps the same items list that the span lookup and onResponseHome read, so
        // changes need only a notify call.
        adapter = MultiTypeAdapter(items)
        adapter?.run {
            // Each item class maps to one binder; plain Strings such as "最新课程" are drawn as
            // section titles.
            this.register(BannerResult::class.java, BannerBinder())
            this.register(String::class.java, TitleBinder())
            this.register(Group::class.java, GroupBinder())
            this.register(RecommendedList::class.java, RecommendedBinder())
            this.register(FreeList::class.java, FreeBinder())
            this.register(String::class.java, TitleBinder())
            this.register(HomeCourseBean::class.java, HomeCourseBinder())
        }
        val manager = GridLayoutManager(context, spanCount)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Example with 4 spans: for banner, title, Group, Group, the banner and the title each
            // fill a row, and the two Groups share the next row at 2 spans each.
            override fun getSpanSize(pos: Int): Int {
                try {
                    val item = items[pos]
                    return when (item) {
                        is Group -> 2
                        is HomeCourseBean -> 2
                        else -> spanCount
                    }
                } catch (ex: Exception) {
                    // When pos is outside items, the adapter is switched to cachedItems on the UI
                    // thread and the row gets full width so layout can go on; a failing swap is
                    // ignored.
                    try {
                        requireActivity().runOnUiThread {
                            adapter?.setItems(cachedItems)
                            adapter?.notifyDataSetChanged()
                        }
                    } catch (ex: Exception) {
                    }
                    return spanCount
                }
            }
        }
        // Manager and adapter are attached before the first request so that any response has
        // somewhere to render.
        ui.recyclerView.layoutManager = manager
        ui.recyclerView.adapter = adapter
        // The loading state stays until onResponseHome calls showContent or showError.
        ui.showLoading()
        requestHomeData()
        updateBabyAvatar()
        //点击小朋友头像进入宝宝管理界面
        ui.babyAvatar.setOnClickListener {
            // A non-empty stored token counts as logged in; otherwise the login selection screen
            // opens instead.
            val isLogin = HttpClient.contextStorage(context).getString(UserPrefs.tokenKey())
            if (isLogin.isNotEmpty()) {
                context.startActivity<PersonBabyListActivity>()
            } else {
                context.startActivity<LoginSelectActivity>()
            }
        }
        //扫描二维码结果返回
        ui.scanImage.setOnClickListener {
            val intent = Intent(context, ScanCSActivity::class.java)
            // Request code 1 here matches the check in onActivityResult.
            startActivityForResult(intent, 1)
        }
        initRefresh()
        ui.searchLayout.setOnClickListener {
            val intent = Intent(context, JMSearchActivity::class.java)
            // The shared element name "search" links ui.searchView to the search screen's
            // transition; below API 21 a plain start is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//android5.0实现动画效果
                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity, ui.searchView, "search").toBundle())
            } else {//低于5.0
                requireActivity().startActivity<JMSearchActivity>()
            }
        }
    }

    fun initRefresh() {
        ui.refreshLayout.r(false)
        ui.refreshLayout.i(true)
        ui.refreshLayout.d(true)
        ui.refreshLayout.setPrimaryColors(resources.getColor(R.color.app_theme_color))
        ui.refreshLayout.k(true)
        ui.refreshLayout.a(object : com.scwang.smartrefresh.layout.b.e_2 {
                    override fun a(refreshLayout: j) {
                        // The next page is requested only while page is below the stored maxPage;
                        // with maxPage 3, pages 2 and 3 are fetched, and the call after that runs
                        // refreshLayout.i() instead.
                        if (page < homeResult?.data?.data?.newestList?.maxPage!!) {
                            page++
                            onRequestHomeIndex(page.toString())
                        } else {//没有更多数据
                            refreshLayout.i()
                        }
                    }

                    override fun b(refreshLayout: j) {
                        // Resetting to page 1 makes onResponseHome rebuild items from scratch.
                        page = 1
                        onRequestHomeIndex(page.toString())
                    }

                })
        // Local to this listener; records which scroll event was posted last and starts as shown.
        var barShown = true
        ui.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Events are posted only while the player status equals 2, and each direction
                // posts once until scrolling the other way flips barShown back.
                if (AppState.PlayStatusHolder.instance().isPlay() == 2) {
                    if (dy > 0) {//向下滚动
                        if (barShown) {
                            barShown = false
                            RxUtil.post(com.obviren.university.app.R.id.activity_play_bar_scroll_down.toString())
                            return
                        }
                    }
                    if (dy < 0) {//向上滚动
                        if (!barShown) {
                            barShown = true
                            RxUtil.post(R.id.activity_play_bar_scroll_up.toString())
                            return
                        }
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    com.bumptech.glide.e_2.f(context).l()
                } else {
                    com.bumptech.glide.e_2.f(context).j()
                }
            }

        })
    }

    /**
     * 刷新宝宝头像
     */
    fun updateBabyAvatar() {
        // "-1" and "-2" pick the built-in boy and girl pictures, any other non-empty value is
        // loaded as an image URI with a placeholder, and an empty value shows the home icon.
        val temp = HttpClient.storage(this).getString(UserPrefs.babyAvatarKey())
        if (temp.isNotEmpty()) {
            when (temp) {
                "-1" -> ui.babyAvatar.setImageResource(R.mipmap.icon_my_baby_file_boy)
                "-2" -> ui.babyAvatar.setImageResource(R.mipmap.icon_my_baby_file_girl)
                else -> ui.babyAvatar.setImageURI(temp, true, false, R.mipmap.icon_default_photo_place)
            }
        } else {
            ui.babyAvatar.setImageResource(R.mipmap.icon_home_baby)
        }
    }

    /**
     * Entry point for the first load and for the error view's retry.
     */
    override fun requestHomeData() {
        model.requestHomeData()
    }

    fun showUpdateDialog(downloadUrl: String, upgradePoint: String, versionClient: String, update: Int, version: String) {
        // The dialog opens only for a non-empty string matching the web URL pattern; otherwise a
        // toast asks the user to retry.
        if (downloadUrl.isNotEmpty() && Patterns.WEB_URL.matcher(downloadUrl).matches()) {
            val dialog = UpdateDialog(context)
            dialog.setData(versionClient, downloadUrl, upgradePoint, update)
            dialog.setOnDownloadListener(object : OnDownloadListener {
                override fun onStartDownload(url: String) {
                    // Storage permission is requested when the dialog begins a download, and the
                    // download is then started from the permission callback with the target
                    // version.
                    val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    val requester = PermissionRequester(context, rxPermissions)
                    requester.setCallback(object : PermissionRequester.PermissionCallback {
                        override fun onPermissionResult(grantResult: Int) {
                            dialog.startDownload(version, url)
                        }
                    })
                    requester.request(permissions)
                }

            })
            dialog.build().d().d()
        } else {
            ToastUtil.show("更新数据异常，请重试")
        }
    }

    /** requestHomeIndex */
    override fun onRequestHomeIndex(page: String) {
        model.onRequestHomeIndex(page)
    }

    /** responseHome */
    override fun onResponseHome(result: HomeResult) {
        // Success needs code 1 and non-null data; on failure the error view appears only for the
        // first page, so a failed later page leaves the list as it was.
        if (result.code == 1 && result.data != null) {
            ui.showContent()
            // Page 1 order: banner if any, title "晨星书院", each group, recommended block, free
            // block, title "最新课程", then newest courses; with 4 groups and 6 courses that is
            // 1+1+4+1+1+1+6 = 15 items.
            if (page == 1) {
                items.clear()
                bannerResult?.let { items.add(it) }
                //首页数据缓存保存
                HttpClient.storage(this).putObject(UserPrefs.homeCacheKey(), result)
                //课程总数 search
                ui.searchText.text = "搜索课程，共${result.data!!.courseTotal}门课"
                homeResult = result
                // The course total is also stored as a string under its own key.
                HttpClient.storage(this).putString(UserPrefs.courseTotalKey(), result.data!!.courseTotal.toString())
                //首页布局
                items.add("晨星书院")
                result.data?.data?.groupList!!.forEach { item ->
                    items.add(item)
                }
                //精品专区
                items.add(result.data?.data?.recommendedList!!)
                //免费专区
                items.add(result.data?.data?.freeList!!)
                //最新课程
                items.add("最新课程")
                result.data?.data?.newestList!!.list.forEach {
                    items.add(it)
                }
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
                ui.refreshLayout.d()
                if (!initialLoaded) {
                    initialLoaded = true
                    cachedItems = items
                }
                //加载版本数据检查更新数据
                if (!versionChecked) {
                    // The version check is requested on each page-1 load until a successful reply
                    // sets versionChecked.
                    onRequestUpdateVersion(HttpClient.versionCode(context))
                    AppLogger.log("Alex:>>>>>版本更新")
                }
            } else {
                // Later pages only append newest courses after the existing rows.
                result.data?.data?.newestList!!.list.forEach {
                    items.add(it)
                }
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
                ui.refreshLayout.g()
            }
        } else {
            if (page <= 1) {
                ui.showError(R.mipmap.icon_default_nowifi, "获取数据失败，请检查网络哦~")
                // Tapping the error image shows loading again and reruns requestHomeData.
                ui.errorImageView?.setOnClickListener {
                    ui.showLoading()
                    requestHomeData()
                }
            }
        }
    }

    /** onResponseBanner */
    override fun onResponseBanner(result: BannerResult) {
        // Both branches reset to page 1 and request the index; only code 1 replaces bannerResult,
        // so a failed banner keeps the previous one.
        if (result.code == 1) {
            bannerResult = result
            page = 1
            onRequestHomeIndex(page.toString())
        } else {//结果异常 直接请求首页数据
            page = 1
            onRequestHomeIndex(page.toString())
        }
    }

    /** onResponseActivation */
    override fun onResponseActivation(result: CheckOutVipCodeResult) {
        // On success this records the "my_vip_scan" statistics event, dismisses the loading view
        // from onRequestActivation and shows the expiry date from result.data.
        if (result.code == 1 && result.data != null) {
            StatService.onEvent(context, "my_vip_scan", "我的", 1)
            LoadingUtil.dismiss()
            requireActivity().runOnUiThread {
                val dialog = VipSuccessDialog(
                    context,
                    R.mipmap.icon_my_vip_successful,
                    "恭喜你成为VIP会员",
                    "${result.data!!.expireAt} 到期"
                )
                dialog.show()
                dialog.setOnDialogListener(object : ConfirmDialogListener {
                    override fun onCancel() {
                    }

                    override fun onConfirm() {
                        dialog.dismiss()
                    }
                })
            }
        } else {
            LoadingUtil.dismiss()
            // Failure with data shows the message plus, when both fields are non-empty, when the
            // code was used and by which masked phone; failure without data only shows a toast.
            if (result.data != null) {//已经兑换过的情况
                val status = if (result.data!!.usedAt.isNotEmpty() && result.data!!.vipMobile.isNotEmpty()) "已在${result.data!!.usedAt}\n 被${result.data!!.vipMobile.maskPhone()}的用户兑换" else ""
                val dialog = VipFailDialog(context, result.message, status)
                dialog.show()
                dialog.setOnDialogListener(object : ConfirmDialogListener {
                    override fun onCancel() {
                        dialog.dismiss()
                    }

                    override fun onConfirm() {
                    }
                })
            } else {//兑换的激活码结果有误 也不包含其他的信息
                ToastUtil.show(result.message)
            }
        }
    }

    /**
     * responseUpdateVersion
     */
    override fun onResponseUpdateVersion(result: VersionResult) {
        if (result.code == 1) {
            versionChecked = true
            // Versions are compared as integers: a server version of 120 against a local "118"
            // opens the dialog, while an equal or lower server version shows nothing.
            if (result.data.infos.version > HttpClient.versionCode(context).toInt()) {
                showUpdateDialog(
                    result.data.infos.downloadUrl,
                    result.data.infos.upgradePoint,
                    result.data.infos.versionClient,
                    result.data.update,
                    result.data.infos.version.toString()
                )
            }
        }
    }

    /**
     * requestActivation
     */
    override fun onRequestActivation(code: String) {
        // The loading view shown here is dismissed in onResponseActivation on both the success and
        // the failure paths.
        LoadingUtil.show(context)
        model.onRequestActivation(code)
    }

    /**
     * requestUpdateVersion
     */
    override fun onRequestUpdateVersion(version: String) {
        // Called from onResponseHome with the local version code, on page-1 loads while
        // versionChecked is still false.
        model.onRequestUpdateVersion(version)
    }
}

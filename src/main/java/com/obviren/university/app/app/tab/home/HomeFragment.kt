/*
 * Shows the home course feed in a RecyclerView, starting from a HomeResult read from CacheUtil and
 * reloading through HomeModel. The body of b creates the model and reads the cache, then initView
 * either shows the cached data at once or shows a loading state and requests page 1. Responses
 * arrive in onHomeLoaded and onBannerLoaded, which push data into HomeAdapter. The shared state is
 * result, page, params and loadingMore: page 1 replaces result, and later pages append to its
 * newest-course list. RxBus handlers set up in init re-read cached values or add tags to matching
 * courses inside result.
 */
package com.obviren.university.app.app.tab.home

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zd.university.library.rx.RxBus
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.adapter.HomeAdapter
import com.obviren.university.app.app.tab.home.bean.BannerResult
import com.obviren.university.app.app.tab.home.bean.HomeParams
import com.obviren.university.app.app.tab.home.bean.HomeResult
import com.obviren.university.app.app.tab.home.bean.LabelEvent
import com.obviren.university.app.app.tab.home.bean.NotifyItemLables
import com.obviren.university.app.constant.CacheKeys
import com.obviren.university.app.request.base.RequestManager
import com.obviren.university.app.util.StatusBarUtils
import com.obviren.university.app.view.ZDFragment
import lib.core.android.base.CacheUtil
import lib.core.android.base.LogUtil
import org.jetbrains.anko.AnkoContext

class HomeFragment : ZDFragment(), HomeView {
    /**
     * Assigned in onCreateView; every ui access elsewhere depends on that having run first.
     */
    lateinit var ui: HomeUi<HomeFragment>
    var adapter: HomeAdapter? = null
    /**
     * Holds the data on screen. The bus handlers change it in place, and onHomeLoaded either
     * replaces it or appends to it.
     */
    var result: HomeResult? = null
    lateinit var model: HomeModel
    /**
     * One-based page index. params.page is set to its string form before each load.
     */
    var page = 1
    var params = HomeParams()
    /**
     * Blocks a second scroll-triggered load while one is pending. onHomeLoaded clears it first,
     * whether or not the load succeeded.
     */
    private var loadingMore = false

    init {
        // String events are compared with resource ids turned to text. One id re-reads the cached
        // home data, the other re-reads the cached baby photo value.
        RxBus.subscribe(String::class.java, compositeDisposable) {
            if(it == R.id.home_fragment_request.toString()){
                LogUtil.log("登录后首页数据刷新")
                result = CacheUtil.get(this@HomeFragment).getObject(CacheKeys.homeDataKey(), HomeResult::class.java)
                if (result != null && adapter != null) {
                    adapter?.updateData(result!!.data)
                }
            }
            if(it == R.id.home_course_baby_photo.toString()){
                val baby = CacheUtil.get(this@HomeFragment).getString(CacheKeys.babyPhotoKey())
                // An empty value shows the default home icon, "-1" the boy icon and "-2" the girl
                // icon. Any other value is loaded as an image URI, with a placeholder.
                if(baby.length>0){
                    if(baby=="-1"){
                        ui.babyPhoto.setImageResource(R.mipmap.icon_my_baby_file_boy)
                    }else if(baby=="-2"){
                        ui.babyPhoto.setImageResource(R.mipmap.icon_my_baby_file_girl)
                    }else{
                        ui.babyPhoto.setImageURI(baby, true, false, R.mipmap.icon_default_photo_place)
                    }

                }else{
                    ui.babyPhoto.setImageResource(R.mipmap.icon_home_baby)
                }
            }
        }

        RxBus.subscribe(LabelEvent::class.java, compositeDisposable) {
            // Label events are dropped until some home data exists.
            if (result != null) {
                // a course id of -1 asks for a full reload instead of tagging single items
                if (it.courseId == -1) {
                    loadHomeData(params)
                } else {
                    for (i in result!!.data.data.index.newestList.list) {
                        if (i.courseId == it.courseId) {
                            var s = "已试听"
                            when (it.label) {
                                NotifyItemLables.LableColl -> s = "已收藏"
                                NotifyItemLables.LableBuy -> s = "已购买"
                                NotifyItemLables.LableShare -> s = "已分享"
                                NotifyItemLables.LableDown -> s = "已下载"
                                NotifyItemLables.LableTestListen -> s = "已试听"
                                else -> s = ""
                            }
                            LogUtil.log("小明：首页更新最新课程item--$s")
                            // The tag is appended without checking for an existing entry, so a
                            // repeated event adds it again.
                            i.tagList.add(s)
                        }
                    }
                    for (i in result!!.data.data.index.carefullyChosens.list) {
                        if (i.courseId == it.courseId) {
                            var s = ""
                            when (it.label) {
                                NotifyItemLables.LableColl -> s = "已收藏"
                                NotifyItemLables.LableBuy -> s = "已购买"
                                NotifyItemLables.LableShare -> s = "已分享"
                                NotifyItemLables.LableDown -> s = "已下载"
                                NotifyItemLables.LableTestListen -> s = "已试听"
                            }
                            LogUtil.log("小明：首页更新精选课程item--$s")
                            i.tagList.add(s)
                        }
                    }
                    for (i in result!!.data.data.index.recommendedList.list) {
                        if (i.courseId == it.courseId) {
                            var s = ""
                            when (it.label) {
                                NotifyItemLables.LableColl -> s = "已收藏"
                                NotifyItemLables.LableBuy -> s = "已购买"
                                NotifyItemLables.LableShare -> s = "已分享"
                                NotifyItemLables.LableDown -> s = "已下载"
                                NotifyItemLables.LableTestListen -> s = "已试听"
                            }
                            LogUtil.log("小明：首页更新为你推荐item--$s")
                            i.tagList.add(s)
                        }
                    }
                    // The adapter gets the whole data set once, after all three lists have been
                    // updated.
                    if (adapter != null) {
                        adapter?.updateData(result!!.data)
                    }
                }

            }

        }
    }


    fun initView(){
        // Each call builds a new adapter, so data given to an earlier one is not carried over.
        adapter = HomeAdapter(requireActivity(), compositeDisposable)
        ui.recyclerView.layoutManager = LinearLayoutManager(requireActivity())

        // Cached data is shown at once and refresh() is called. With no cache, the loading view
        // appears and page 1 is requested.
        if (result != null) {
            LogUtil.log("小明！！！！！！！！！！!!!"+result.toString())
            adapter?.updateData(result!!.data)
            refresh()
        } else {
            ui.showLoading()
            params.page = page.toString()
            loadHomeData(params)
        }
        ui.recyclerView.adapter = adapter
        // The same photo rules as the bus handler apply here, read once when the view is set up.
        val baby = CacheUtil.get(this@HomeFragment).getString(CacheKeys.babyPhotoKey())
        if(baby.length>0){
            if(baby=="-1"){
                ui.babyPhoto.setImageResource(R.mipmap.icon_my_baby_file_boy)
            }else if(baby=="-2"){
                ui.babyPhoto.setImageResource(R.mipmap.icon_my_baby_file_girl)
            }else{
                ui.babyPhoto.setImageURI(baby, true, false, R.mipmap.icon_default_photo_place)
            }
        }else{
            ui.babyPhoto.setImageResource(R.mipmap.icon_home_baby)
        }
        ui.babyPhoto.setOnClickListener {
            activityStart<MyBabyActivity>()
        }
        ui.messageView.setOnClickListener {
            activityStart<MyMessageListActivity>()
        }
        ui.refreshLayout.c(false)
        ui.refreshLayout.l(true)
        ui.refreshLayout.f(true)
        ui.refreshLayout.b(false)
        ui.refreshLayout.a {
            // Setting page back to 1 makes onHomeLoaded replace result instead of appending to it.
            page = 1
            params.page = page.toString()
            loadHomeData(params)
        }
        ui.recyclerView.a(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount = recyclerView.layoutManager!!.childCount
                val totalItemCount = recyclerView.layoutManager!!.itemCount
                var firstPosition = -1
                if (recyclerView.layoutManager is LinearLayoutManager) {
                    firstPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                }
                // load the next page once the last item scrolls into view
                if (!loadingMore && visibleItemCount + firstPosition == totalItemCount && dy > 0) {
                    loadingMore = true
                    page = page + 1
                    params.page = page.toString()
                    loadHomeData(params)
                }
            }
        })

        ui.searchLayout.setOnClickListener {
            activityStart<SearchActivity>()
        }

        // The course-count hint is set only when a result exists at this point; this method does
        // not update it after a network load.
        if (result != null) {
            ui.searchText.text = "搜索课程，共${result!!.data.courseTotal}门课"
        }

    }

    override fun refresh() {
        model.refresh()
    }

    override fun za() {
        super.za()
        trackPage("HomeFragment")
    }

    /**
     * The body reads ui.statusBarView, so onCreateView must already have built ui. The cache is
     * read before initView so that initView takes the cached branch.
     */
    override fun b(savedInstanceState: Bundle?) {
        super.b(savedInstanceState)
        StatusBarUtils.initStatusBar(s())
        model = HomeModel(requireActivity(), httpClient, RequestManager(requireActivity()), this)
        result = CacheUtil.get(this).getObject(CacheKeys.homeDataKey(), HomeResult::class.java)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.fitStatusBar(requireActivity(), ui.statusBarView)
        }
        initView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = HomeUi<HomeFragment>()
        return ui.createView(AnkoContext.create(requireActivity(), this))
    }

    override fun onBannerLoaded(bannerResult: BannerResult) {
        // Only code 1 is cached and applied. When the adapter is still null, the banners are
        // cached but not shown here.
        if (bannerResult.code == 1) {
            CacheUtil.get(this).putObject(CacheKeys.bannerKey(), bannerResult)
            if(adapter!=null){
                adapter?.setBanners(bannerResult.data)
                LogUtil.log("BANNER数据："+bannerResult.data.toString())
                // After the banners are set, the current result is passed to the adapter again.
                if (result != null && adapter != null) {
                    adapter?.updateData(result!!.data)
                }
            }
        }
    }

    override fun loadHomeData(params: HomeParams) {
        model.loadHomeData(params)
    }

    override fun onHomeLoaded(homeResult: HomeResult) {
        loadingMore = false
        // On success, page 1 replaces result. Any later page appends only newestList; the other
        // lists keep their page-1 content.
        if (homeResult.code == 1) {
            ui.hideLoading()
            if (page == 1) {
                result = homeResult
                adapter?.updateData(result?.data!!)
            } else {
                result?.data?.data?.index?.newestList?.list!!.addAll(homeResult.data.data.index.newestList.list)
                LogUtil.log("小明：首页新课数据变更" + result?.data?.data?.index?.newestList?.list)
                adapter?.updateData(result?.data!!)
            }
        } else {
            // A failed first page shows the error view, and its retry image reloads page 1. A
            // failed later page steps page back, for example from 3 to 2, so the next scroll asks
            // for page 3 again.
            if (page <= 1) {
                ui.showError(R.mipmap.icon_default_nowifi, "获取数据失败，请检查网络哦~")
                ui.retryImage?.setOnClickListener { retryLayout ->
                    retryLayout.gone()
                    page = 1
                    params.page = page.toString()
                    loadHomeData(params)
                }
            } else {
                page = page - 1
            }
        }
        // refresh() runs after every response, success or failure.
        refresh()
    }

    override fun va() {
        super.va()
    }
}

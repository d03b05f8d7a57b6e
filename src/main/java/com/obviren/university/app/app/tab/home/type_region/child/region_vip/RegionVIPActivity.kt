/*
 * Shows a VIP page made of a card for the VIP data, a title row and a two-column grid of courses,
 * loaded page by page through RegionVipPresenter inside a SmartRefreshLayout. Pull-to-refresh,
 * onCreate and onResume each request page 1, and the refresh and resume paths also reset both page
 * counters to 1. Pulling up requests the next page only while the counter is below the maxPage of
 * the stored first-page result. Each response comes back through onResponseVIP, which reads
 * teamListPage rather than the response to decide whether to rebuild the list or append to it.
 */
package com.obviren.university.app.app.tab.home.type_region.child.region_vip

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.umeng.socialize.UMShareAPI
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2ListBean
import com.obviren.university.app.app.tab.home.type_region.region.adapter.HomeCourseAdapter
import com.obviren.university.app.app.tab.home.type_region.region.adapter.HomeTitleDelegate
import com.obviren.university.app.app.tab.home.type_region.region.adapter.HomeVipCardAdapter
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeVIPData
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeVIPResult

import kotlinx.android.synthetic.main.activity_home_type_region_vip.*

import me.drakeet.multitype.MultiTypeAdapter

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class RegionVIPActivity : BaseJMActivity<RegionVipContract.VipView, RegionVipContract.VipPresenter>(), RegionVipContract.VipView {

    /**
     * The presenter is built during construction, so request runs before onCreate.
     */
    override var mPresenter: RegionVipContract.VipPresenter = RegionVipPresenter(request)
    var adapter: MultiTypeAdapter? = null
    var page = 1
    var teamListPage = 1
    /**
     * Set only from a page-1 response; the onLoadMore() callback reads its maxPage to stop paging.
     */
    var homeVIPResult = HomeVIPResult()
    /**
     * This backing list is shared with the adapter and holds a HomeVIPData card, then a String
     * title, then HomeV2ListBean courses, in that order.
     */
    var items: MutableList<Any> = ArrayList()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on to UMShareAPI so that share flows started from this screen receive
        // their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_type_region_vip)
        ImmersionBar.with(this).navigationBarColor(R.color.transparent).statusBarDarkFont(false).init()
        // Pads the toolbar so that it sits below the status bar, which is drawn over the content.
        ImmersionBar.setTitleBar(this, this.activity_home_type_region_vip_toolbar!!)


        adapter = MultiTypeAdapter(items).apply {
            register(HomeVIPData::class.java, HomeVipCardAdapter())
        }
        adapter?.register(String::class.java, HomeTitleDelegate())
        adapter?.register(HomeV2ListBean::class.java, HomeCourseAdapter())

        val manager = GridLayoutManager(this, 2)
        // The grid has 2 spans. Courses take 1 span each and sit two to a row, while the card and
        // the title take the full row; an out-of-range position also falls back to 2. For items
        // [card, title, c0, c1, c2] the spans are 2, 2, 1, 1, 1, which gives the rows card / title
        // / c0 c1 / c2.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                try {
                    if (items[position] is HomeV2ListBean) {
                        return 1
                    }
                } catch (e: Exception) {

                }
                return 2
            }
        }

        this.activity_home_type_region_vip_recyclerview.layoutManager = manager
        this.activity_home_type_region_vip_recyclerview.adapter = this.adapter
        // Load more fires only when the user pulls up, not automatically at the end of the list,
        // but it is allowed even when the list does not fill the screen.
        activity_home_type_region_vip_smart.setEnableAutoLoadMore(false)
        activity_home_type_region_vip_smart.setEnableOverScrollBounce(true)
        activity_home_type_region_vip_smart.setEnableOverScrollDrag(true)
        this.activity_home_type_region_vip_smart.setPrimaryColors(this.resources.getColor(R.color.color_black))
        this.activity_home_type_region_vip_smart.setEnableLoadMoreWhenContentNotFull(true)
        this.activity_home_type_region_vip_smart.setEnableScrollContentWhenLoaded(true)
        this.activity_home_type_region_vip_smart.setOnRefreshLoadMoreListener(object : OnRefreshListener, OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // With maxPage 3, pages 2 and 3 are requested on successive pulls; at teamListPage
                // 3 the footer switches to no-more-data instead. If homeVIPResult has no data,
                // nothing is requested.
                if (homeVIPResult.data != null && teamListPage < homeVIPResult.data!!.paginate.maxPage) {
                    teamListPage += 1
                    // Kept equal to teamListPage.
                    page = teamListPage
                    mPresenter.loadVipPage(page.toString())
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                teamListPage = 1
                mPresenter.loadVipPage(page.toString())
            }
        })
        // Stays on loading until a response calls showContent or showStatus.
        this.activity_home_type_region_vip_statusView.showLoading()
        this.activity_home_type_region_vip_title.text = "VIP"
        mPresenter.loadVipPage(page.toString())
        this.activity_home_type_region_vip_back.setOnClickListener {
            onBack()
        }
        // The subscription is tied to the activity's disposables; only a String event equal to the
        // fixed value calls onGetAutoLoginConfigActivity.
        RxUtil.receive(String::class.java, disposables) {
            if (it == "2131362389") {
                this.onGetAutoLoginConfigActivity()
            }
        }
    }

    override fun onResponseVIP(result: HomeVIPResult) {
        if (result.code == 1 && result.data != null) {
            this.activity_home_type_region_vip_statusView.showContent()
            // Page 1 replaces every row and re-enables load more after an earlier no-more-data
            // state.
            if (teamListPage == 1) {
                items.clear()
                this.activity_home_type_region_vip_smart.resetNoMoreData()
                homeVIPResult = result
                items.add(result.data!!)
                items.add("VIP课程")
                // pos restarts at 0 for every response, so it numbers courses within one page:
                // page 1 gives 0..n-1, and page 2 starts again at 0.
                var pos = 0
                for (list in result.data!!.lists) {
                    list.pos = pos
                    items.add(list)
                    pos++
                }
                adapter?.apply {
                    this.items = this@RegionVIPActivity.items
                }
                adapter?.notifyDataSetChanged()
                this.activity_home_type_region_vip_smart.finishRefresh()
            } else {
                var pos=0
                for (list in result.data!!.lists) {
                    list.pos = pos
                    items.add(list)
                    pos++
                }
                adapter?.apply {
                    this.items = this@RegionVIPActivity.items
                }
                adapter?.notifyDataSetChanged()
                this.activity_home_type_region_vip_smart.finishLoadMore()
            }
        } else if (teamListPage > 1) {
            // A failed later page keeps the rows and steps the page back.
            teamListPage--
            page = teamListPage
            this.activity_home_type_region_vip_smart.finishLoadMore(false)
        } else {
            // A failed first page shows the empty-state message and icon, and ends both the
            // refresh and the load-more animations.
            this.activity_home_type_region_vip_statusView.showStatus("暂无数据", R.mipmap.icon_default_none_course)
            this.activity_home_type_region_vip_smart.finishRefresh()
            this.activity_home_type_region_vip_smart.finishLoadMore()
        }
    }

    override fun onResume() {
        super.onResume()
        // Every return to the screen reloads page 1, which replaces any pages appended before.
        page = 1
        teamListPage = 1
        mPresenter.loadVipPage(page.toString())
    }

    override fun onStart() {
        super.onStart()
        setActivityName("RegionVIPActivity")
    }
}

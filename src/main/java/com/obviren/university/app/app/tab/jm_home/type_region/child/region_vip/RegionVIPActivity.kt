/*
 * Shows a VIP page as a two-column grid: a header data item, a "VIP课程" label, then course entries.
 * onCreate builds the list, adapter and grid, then asks the presenter for page 1. The presenter
 * answers through onResponseVIP, which either rebuilds or appends to the shared items list.
 * RefreshLoadListener pages by moving teamListPage, which is mirrored into page, and requesting
 * again; a failed later page steps the counter back. homeVIPResult keeps the first page's
 * response, whose maxPage bounds paging.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.child.region_vip

import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.gyf.barlibrary.ImmersionBar
import com.scwang.smartrefresh.layout.b.d_2
import com.scwang.smartrefresh.layout.b.e_2
import com.umeng.socialize.utils.DeviceConfig
import com.zd.university.library.StatusBarUtils
import com.obviren.university.app.R
import com.obviren.university.app.app.jm_base.BaseJMActivity
import com.obviren.university.app.app.tab.jm_home.HomeV2ListBean
import com.obviren.university.app.app.tab.jm_home.type_region.adapter.CourseItemAdapter
import com.obviren.university.app.app.tab.jm_home.type_region.adapter.HomeVIPDataViewBinder
import com.obviren.university.app.app.tab.jm_home.type_region.adapter.StringItemBinder
import com.obviren.university.app.app.tab.jm_home.type_region.model.HomeVIPData
import com.obviren.university.app.app.tab.jm_home.type_region.model.HomeVIPResult
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.setContentView

class RegionVIPActivity: BaseJMActivity<RegionVIPContract.RegionVIPView, RegionVIPContract.RegionVIPPresenter>(), RegionVIPContract.RegionVIPView {

    /**
     * Built when the activity object is constructed, and every request in this class goes through
     * its requestVIP.
     */
    override var mPresenter: RegionVIPContract.RegionVIPPresenter = RegionVIPPresenterImpl(getRequest())

    lateinit var ui: RegionVIPUi<RegionVIPActivity>

    var adapter: MultiTypeAdapter? = null

    /**
     * Its string form is sent with each request, and it is always set equal to teamListPage before
     * a request is made.
     */
    var page: Int = 1
    var teamListPage: Int = 1 // 分页跳转页面记载

    /**
     * Replaced only by a successful first-page response, so the maxPage checked in the listener
     * always comes from page 1.
     */
    var homeVIPResult: HomeVIPResult= HomeVIPResult()
    /**
     * One list instance is shared by the adapter, the span lookup and onResponseVIP, which changes
     * it in place.
     */
    var items:MutableList<Any> = mutableListOf()

    inner class RefreshLoadListener: d_2,e_2{

        override fun a(refreshLayout: com.scwang.smartrefresh.layout.a.j) {
            // Example: with maxPage 3 and teamListPage 2, the counter becomes 3 and page "3" is
            // requested; once the counter is at 3, nothing more is requested.
            if (teamListPage < homeVIPResult.data!!.paginate.maxPage) {
                teamListPage++
                page = teamListPage
                mPresenter.requestVIP(page.toString())
            }else{
                refreshLayout.i()
            }
        }

        // Resets both counters, so the next successful response takes the first-page path and
        // rebuilds items.
        override fun b(refreshLayout: com.scwang.smartrefresh.layout.a.j) {
            page = 1
            teamListPage = 1
            mPresenter.requestVIP(page.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = RegionVIPUi()
        ImmersionBar.i(this)
                .l(R.color.transparent) // 顶部
                .i(false)
                .g()

        ui.setContentView(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.adjustTitleBar(this, ui.titleBar())
        }
        adapter = MultiTypeAdapter(items).apply {
            register(HomeVIPData::class.java, HomeVIPDataViewBinder())
            register(String::class.java, StringItemBinder())
            register(HomeV2ListBean::class.java, CourseItemAdapter())
        }
        val manager = GridLayoutManager(DeviceConfig.context, 2)
        // 课程项占一列，其余项占满两列
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A position outside items throws and falls into the catch, which gives the full
                // width of 2.
                return try {
                    if (items[position] is HomeV2ListBean){
                        1
                    }else {
                        2
                    }
                } catch (e:Exception) {
                    2
                }
            }
        }
        ui.recyclerView().layoutManager = manager
        ui.recyclerView().adapter = adapter
        // 设置刷新样式
        ui.refreshLayout().r(false)
        ui.refreshLayout().i(true)
        ui.refreshLayout().d(true)
        ui.refreshLayout().setPrimaryColors(resources.getColor(R.color.black_4C))
        ui.refreshLayout().m(true)
        ui.refreshLayout().k(true)
        ui.refreshLayout().a(RefreshLoadListener())

        ui.titleText().text = "VIP"

        // Only page 1 is requested here; later pages are requested by the listener.
        mPresenter.requestVIP(page.toString())

        ui.showLoading()

        ui.backView().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBack()
            }
        })
    }

    override fun onResponseVIP(result: HomeVIPResult) {
        // Only code 1 with non-null data changes the list. Any other response leaves items as they
        // are and, for a later page, ends load-more and steps the page counter back.
        if (result.code != 1 || result.data == null) {
            // Stepping back lets the next advance retry the same page: a failure at 3 returns the
            // counter to 2, and the next advance requests 3 again. A failed first page changes
            // nothing.
            if (teamListPage > 1) {
                teamListPage--
                page = teamListPage
                ui.refreshLayout().g()
            }
            return
        }
        if (result.code == 1) {
            if (result.data != null) {
                // First page: items becomes header data, then the label, then courses. With three
                // courses that gives five entries, laid out as a header row, a label row, a row of
                // two courses and a row of one course.
                if(teamListPage == 1){
                    items.clear()
                    ui.refreshLayout().c()
                    homeVIPResult = result
                    items.add(result.data!!)
                    items.add("VIP课程")
                    result.data!!.lists.forEachIndexed { index, homeV2ListBean ->
                        homeV2ListBean.pos = index
                        items.add(homeV2ListBean)
                    }
                    adapter?.setItems(items)
                    adapter?.notifyDataSetChanged()
                    ui.refreshLayout().d()
                }else{
                    // pos is the index within this page's list, so the numbering of each appended
                    // page starts again at 0.
                    result.data!!.lists.forEachIndexed { index, homeV2ListBean ->
                        homeV2ListBean.pos = index
                        items.add(homeV2ListBean)
                    }
                    adapter?.setItems(items)
                    adapter?.notifyDataSetChanged()
                    ui.refreshLayout().g()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Set on every start, not only when the activity is created.
        this.setActivityName("RegionVIPActivity")
    }

}

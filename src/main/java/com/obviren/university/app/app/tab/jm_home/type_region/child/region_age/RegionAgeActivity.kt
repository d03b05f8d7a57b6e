/*
 * Shows a two-column grid of courses for an age tag, loaded page by page through the presenter.
 * The tag starts from the intent extra and is changed by the three tab buttons; each tab click,
 * refresh and first load reset paging to page 1 before requesting. Responses arrive in
 * onResponseAgeCourse, which rebuilds the shared items list for page 1 and appends to it
 * otherwise. The adapter and the span lookup both read that same list, and homeAgeResult keeps the
 * page-1 result whose maxPage limits further paging.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.child.region_age

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.b.d_2
import com.scwang.smartrefresh.layout.b.e_2
import com.umeng.socialize.utils.DeviceConfig
import com.zd.university.library.DialogHelper
import com.obviren.university.app.R
import com.obviren.university.app.app.jm_base.BaseJMActivity
import com.obviren.university.app.app.tab.jm_home.HomeV2ListBean
import com.obviren.university.app.app.tab.jm_home.type_region.adapter.CourseItemAdapter
import com.obviren.university.app.app.tab.jm_home.type_region.adapter.StringItemBinder
import com.obviren.university.app.app.tab.jm_home.type_region.child.region_age.mvp.RegionAgePresenter
import com.obviren.university.app.app.tab.jm_home.type_region.child.region_age.mvp.RegionAgeView
import com.obviren.university.app.app.tab.jm_home.type_region.model.HomeAgeResult
import com.obviren.university.app.view.ZDActivity
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.setContentView

class RegionAgeActivity : BaseJMActivity<RegionAgeView, RegionAgePresenter>(), RegionAgeView {

    /**
     * Replaced in onCreate by the intent extra, or -1 when the extra is missing; any value is
     * still sent to the presenter as a string.
     */
    var tag_id = 0
    var adapter: MultiTypeAdapter? = null
    lateinit var ui: RegionAgeUi<RegionAgeActivity>
    override var mPresenter: RegionAgePresenter = RegionAgePresenterImpl(request)

    /**
     * page and teamListPage are always set together; teamListPage decides whether a response
     * replaces or extends the list.
     */
    var page = 1
    var teamListPage = 1
    /**
     * Replaced only by successful page-1 responses, so the paging limit comes from the first page
     * of the current tag.
     */
    var homeAgeResult: HomeAgeResult = HomeAgeResult()
    /**
     * Holds the title String at index 0 followed by HomeV2ListBean entries, matching the two types
     * registered on the adapter.
     */
    var items: MutableList<Any> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = RegionAgeUi()
        ui.setContentView(this)
        tag_id = intent.getIntExtra(ZDActivity.firstKey, -1)
        adapter = MultiTypeAdapter(items)
        adapter?.register(String::class.java, StringItemBinder())
        adapter?.register(HomeV2ListBean::class.java, CourseItemAdapter())
        val manager = GridLayoutManager(DeviceConfig.context, 2)
        // Course items take one column, everything else spans the full row
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A position outside items falls through to a span of 2, e.g. position 0 (the
                // title) spans 2 and positions 1 onward span 1.
                try {
                    if (items[position] is HomeV2ListBean) {
                        return 1
                    }
                } catch (e: Exception) {
                }
                return 2
            }
        }
        ui.recyclerView().isNestedScrollingEnabled = false
        ui.recyclerView().layoutManager = manager
        ui.recyclerView().adapter = adapter


        ui.refreshLayout().r(false)
        ui.refreshLayout().i(true)
        ui.refreshLayout().d(true)
        ui.refreshLayout().setPrimaryColors(resources.getColor(R.color.white))
        ui.refreshLayout().m(true)
        ui.refreshLayout().k(true)
        ui.refreshLayout().a(object : d_2, e_2 {
            override fun a(layout: j) {
                // A null data or paginate counts as maxPage 0, so no further page is requested;
                // with maxPage 3, a call at teamListPage 3 stops here.
                if (teamListPage < (homeAgeResult.data?.paginate?.maxPage ?: 0)) {
                    teamListPage++
                    page = teamListPage
                    mPresenter.requestAgeCourse(page.toString(), tag_id.toString())
                } else {
                    // Last page already loaded
                    layout.i()
                }
            }

            override fun b(layout: j) {
                // Resetting both counters makes the response take the page-1 path and clear the
                // list.
                page = 1
                teamListPage = 1
                mPresenter.requestAgeCourse(page.toString(), tag_id.toString())
            }

        })
        // Hidden by hideLoading only when a response succeeds.
        ui.showLoading()
        mPresenter.requestAgeCourse(page.toString(), tag_id.toString())
        ui.backView().setOnClickListener {
            onBack()
        }
        // Only tags 1, 2 and 3 highlight a tab; any other value leaves none selected.
        when (tag_id) {
            1 -> {
                ui.selectTab(1)
            }
            2 -> {
                ui.selectTab(2)
            }
            3 -> {
                ui.selectTab(3)
            }
        }
        ui.tabOne().setOnClickListener {
            ui.selectTab(1)
            // Resetting paging here makes the response replace the previous tag's items.
            page = 1
            teamListPage = 1
            tag_id = 1
            DialogHelper.showLoading(this@RegionAgeActivity)
            mPresenter.requestAgeCourse(page.toString(), tag_id.toString())
        }
        ui.tabTwo().setOnClickListener {
            ui.selectTab(2)
            page = 1
            teamListPage = 1
            tag_id = 2
            DialogHelper.showLoading(this@RegionAgeActivity)
            mPresenter.requestAgeCourse(page.toString(), tag_id.toString())
        }
        ui.tabThree().setOnClickListener {
            ui.selectTab(3)
            page = 1
            teamListPage = 1
            tag_id = 3
            DialogHelper.showLoading(this@RegionAgeActivity)
            mPresenter.requestAgeCourse(page.toString(), tag_id.toString())
        }
    }

    override fun onResponseAgeCourse(result: HomeAgeResult) {
        if (result.code == 1 && result.data != null) {
            ui.hideLoading()
            ui.titleView().text = result.data!!.title
            // Page 1 rebuilds the list from scratch.
            if (teamListPage == 1) {
                items.clear()
                ui.refreshLayout().c()
                homeAgeResult = result
                // The title goes in as a String so the StringItemBinder renders it across the full
                // row.
                items.add(result.data!!.title)
                // Each element is cast to HomeV2ListBean, so any other type throws
                // ClassCastException.
                result.data!!.lists.forEachIndexed { index, any ->
                    any as HomeV2ListBean
                    any.pos = index
                    items.add(any)
                }
                adapter?.items = items
                adapter?.notifyDataSetChanged()
                ui.refreshLayout().d()
            } else {
                // pos restarts at 0 for each page, so it gives the index within that page, not
                // within items.
                result.data!!.lists.forEachIndexed { index, any ->
                    any as HomeV2ListBean
                    any.pos = index
                    items.add(any)
                }
                adapter?.items = items
                adapter?.notifyDataSetChanged()
                ui.refreshLayout().g()
            }
        } else {
            // Both a non-1 code and a null data end the refresh or load-more, and show the empty
            // view when nothing is loaded yet.
            ui.refreshLayout().d()
            ui.refreshLayout().g()
            // The empty view appears only when nothing is loaded; a failed later page keeps the
            // items already shown.
            if (items.isEmpty()) {
                ui.showEmptyView(R.mipmap.icon_partner_team_list_noplace, "没有数据哦~")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registers this screen's name each time it becomes visible.
        setActivityName("RegionAgeActivity")
    }
}

/*
 * Shows age-group courses in a two-column grid with pull-to-refresh, load-more and three type
 * buttons that switch the category. onCreate sets up the adapter, grid and refresh layout, then
 * makes the first loadCourses call. Every request goes through the presenter and comes back in
 * onResponseAgeCourse. The page counters and tag_id are shared between the listeners and that
 * callback: a teamListPage of 1 makes the response replace the list, and any higher value makes it
 * append.
 */
package com.obviren.university.app.app.tab.home.type_region.child.region_age

import com.scwang.smart.refresh.layout.api.RefreshLayout

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.zd.university.library.LoadingDialogUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2ListBean
import com.obviren.university.app.app.tab.home.type_region.region.adapter.HomeCourseAdapter
import com.obviren.university.app.app.tab.home.type_region.region.adapter.HomeTitleDelegate
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeAgeResult
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.setContentView
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class RegionAgeActivity : BaseJMActivity<RegionAgeContract.RegionAgeView,RegionAgeContract.RegionAgePresenter>(),RegionAgeContract.RegionAgeView{

    lateinit var ui:RegionAgeComponent<RegionAgeActivity>
    private var presenter : RegionAgeContract.RegionAgePresenter = RegionAgePresenterImpl(request)
    override var mPresenter: RegionAgeContract.RegionAgePresenter
        get() = presenter
        set(value) {presenter = value}

    /**
     * Category sent as tagId; it is read from the intent, then overwritten by the type buttons.
     */
    var tag_id = 0
    var adapter: MultiTypeAdapter? = null
    /**
     * page is the value sent to the server; teamListPage decides whether a response replaces or
     * appends, and both are always reset to 1 together.
     */
    var page = 1
    var teamListPage = 1

    /**
     * Holds the last first-page response, so onLoadMore reads maxPage from it.
     */
    var homeAgeResult  = HomeAgeResult()
    /**
     * The adapter gets this same list object, so changes made here show after
     * notifyDataSetChanged.
     */
    var items = mutableListOf<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = RegionAgeComponent(disposables)
        ui.setContentView(this)

        // With no extra this is -1, so no type is preselected below and "-1" is sent as the tagId.
        tag_id = intent.getIntExtra(ZDActivity.key1,-1)

        adapter = MultiTypeAdapter(items)
        adapter?.register(String::class.java,HomeTitleDelegate())
        adapter?.register(HomeV2ListBean::class.java,HomeCourseAdapter())

        val gridLayoutManager = GridLayoutManager(this,2)
        // course items take one column, everything else spans the whole row
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(position: Int): Int {
                try {
                    if (items[position] is HomeV2ListBean){
                        return 1
                    }
                }catch (e:Exception){
                    // position outside the list falls back to full width
                }
                return 2
            }

        }
        ui.recyclerView.isNestedScrollingEnabled = false
        ui.recyclerView.layoutManager = gridLayoutManager
        ui.recyclerView.adapter = adapter

        ui.smartRefreshLayout.setEnableAutoLoadMore(false)
        ui.smartRefreshLayout.setEnableOverScrollBounce(true)
        ui.smartRefreshLayout.setEnableOverScrollDrag(true)
        ui.smartRefreshLayout.setPrimaryColors(resources.getColor(R.color.white))
        ui.smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true)
        ui.smartRefreshLayout.setEnableScrollContentWhenLoaded(true)
        ui.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshListener,
                OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // With maxPage 3 and teamListPage 1, the counter becomes 2 and page 2 is
                // requested; at 3 no request goes out and the footer shows no more data. A missing
                // paginate counts as 0, so load-more then never requests.
                if (teamListPage < (homeAgeResult.data?.paginate?.maxPage ?: 0)){
                    teamListPage++
                    page = teamListPage
                    mPresenter.loadCourses(page.toString(),tag_id.toString())
                }else{
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                teamListPage = 1
                mPresenter.loadCourses(page.toString(),tag_id.toString())
            }
        })

        ui.startLoadingAnimation()
        mPresenter.loadCourses(page.toString(),tag_id.toString())

        ui.backImg.setOnClickListener {
            onBack()
        }
        // Highlights the button for the incoming tag; any other value leaves none selected.
        when(tag_id){
            1 -> ui.selectType(1)
            2 -> ui.selectType(2)
            3 -> ui.selectType(3)
        }

        // Each type button resets paging to the first page so the response replaces the list, then
        // loads that category.
        ui.img03.setOnClickListener {
            ui.selectType(1)
            page = 1
            teamListPage = 1
            tag_id = 1
            LoadingDialogUtil.showLoading(this)
            mPresenter.loadCourses(page.toString(),tag_id.toString())
        }
        ui.img36.setOnClickListener {
            ui.selectType(2)
            page = 1
            teamListPage = 1
            tag_id = 2
            LoadingDialogUtil.showLoading(this)
            mPresenter.loadCourses(page.toString(),tag_id.toString())
        }
        ui.img6.setOnClickListener {
            ui.selectType(3)
            page = 1
            teamListPage = 1
            tag_id = 3
            LoadingDialogUtil.showLoading(this)
            mPresenter.loadCourses(page.toString(),tag_id.toString())
        }
    }

    override fun onResponseAgeCourse(result: HomeAgeResult) {
        // Only code 1 with non-null data fills the list; anything else shows the empty view when
        // nothing is loaded yet.
        if (result.code == 1 && result.data != null){
           ui.showContent()
            ui.titleTv.text = result.data!!.title
            // Refresh and type switches reset teamListPage to 1, so this branch rebuilds the list,
            // while load-more reaches the appending branch below.
            if (teamListPage == 1){
                items.clear()
                // Clears the no-more-data state left by an earlier load-more, so paging works
                // again for the new list.
                ui.smartRefreshLayout.resetNoMoreData()
                homeAgeResult = result
                // The title string goes first; HomeTitleDelegate renders it across both columns.
                items.add(result.data!!.title)
                result.data!!.lists.forEachIndexed { index, any ->
                    any.pos = index
                    items.add(any)
                }
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
                ui.smartRefreshLayout.finishRefresh()
            }else{
                // pos is the index within this page's lists, so numbering restarts at 0 for every
                // appended page.
                result.data!!.lists.forEachIndexed { index, any ->
                    any.pos = index
                    items.add(any)
                }
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
                ui.smartRefreshLayout.finishLoadMore()
            }
        }else{
            // Both finish calls run because the request may have come from either a refresh or a
            // load-more.
            ui.smartRefreshLayout.finishRefresh(false)
            ui.smartRefreshLayout.finishLoadMore(false)
            // Rows already shown stay after a failed request; the empty view appears only when the
            // list holds nothing.
            if (items.isEmpty()){
                ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,"没有数据哦~")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("RegionAgeActivity")
    }

}

/*
 * Shows a paged lecturer list with pull-to-refresh and load-more, fed by a presenter that fetches
 * one page per call and answers through onResponseLecturer. onCreate builds the UI component,
 * registers three item types on a MultiTypeAdapter that shares the items list, and requests page
 * 1. teamListPage tracks the last requested page, and page mirrors it as the value sent to
 * loadLecturers. A page-1 response replaces the list, a later page appends to it, and a failure
 * steps the page back and stops the indicators.
 */
package com.obviren.university.app.app.tab.home.type_region

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.tab.home.home_fragment.TeachersBean
import com.obviren.university.app.app.tab.home.home_fragment.adapter.TeacherItemBinder
import com.obviren.university.app.app.tab.home.type_region.child.lecturer.LecturerContract
import com.obviren.university.app.app.tab.home.type_region.child.lecturer.LecturerPresenterImpl
import com.obviren.university.app.app.tab.home.type_region.region.HomeRegionComponent
import com.obviren.university.app.app.tab.home.type_region.region.adapter.HomeLowItemDelegate
import com.obviren.university.app.app.tab.home.type_region.region.adapter.LecturerTitleDelegate
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeLecturerListResult
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeLowData

import me.drakeet.multitype.MultiTypeAdapter

import org.jetbrains.anko.setContentView

import com.scwang.smart.refresh.layout.api.RefreshLayout

import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class HomeLecturerActivity : BaseJMActivity<LecturerContract.LecturerView,LecturerContract.LecturerPresenter>(),LecturerContract.LecturerView  {

    var adapter:MultiTypeAdapter? = null
    lateinit var ui:HomeRegionComponent<HomeLecturerActivity>
    /**
     * Created during construction, so request is called before onCreate runs.
     */
    private var presenter: LecturerContract.LecturerPresenter = LecturerPresenterImpl(request)

    /**
     * These two are kept equal; page is what gets sent, and teamListPage is what load-more
     * compares with maxPage.
     */
    var page = 1
    var teamListPage = 1
    /**
     * The adapter is given this same list, so edits here show after notifyDataSetChanged.
     */
    var items = mutableListOf<Any>()
    /**
     * Stores the page-1 response, whose maxPage bounds load-more; later pages never replace it.
     */
    var homeLecturerResult:HomeLecturerListResult = HomeLecturerListResult()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = HomeRegionComponent(disposables)
        ui.setContentView(this)
        ui.titleTv.text = "讲师"

        adapter = MultiTypeAdapter(items)
        // Header row type; a HomeLowData is put first in the list on each page-1 response.
        adapter?.register(HomeLowData::class.java, HomeLowItemDelegate(-1))
        // String items, such as the "全部讲师" section title, render through this delegate.
        adapter?.register(String::class.java, LecturerTitleDelegate())

        adapter?.register(TeachersBean::class.java, TeacherItemBinder())
        val manager = GridLayoutManager(this,2)
        // Every item spans the full row
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(position: Int): Int {
                try {
                    // An out-of-range position throws IndexOutOfBoundsException, which is caught
                    // and also yields a full-row span.
                    val item = items[position]
                    if (item is TeachersBean){
                        return 2
                    }
                    return 2
                }catch (e:Exception){
                    return 2
                }
            }
        }
        ui.recyclerView.layoutManager = manager
        ui.recyclerView.adapter = adapter
        ui.smartRefreshLayout.setEnableAutoLoadMore(false)
        ui.smartRefreshLayout.setEnableOverScrollBounce(true)
        ui.smartRefreshLayout.setEnableOverScrollDrag(true)
        ui.smartRefreshLayout.setPrimaryColors(resources.getColor(R.color.white))
        // Load-more may start even when the list doesn't fill the screen.
        ui.smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true)


        ui.smartRefreshLayout.setEnableScrollContentWhenLoaded(true)
        ui.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshListener, OnRefreshLoadMoreListener {
            // Loads the next page, or marks the list as complete
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // With maxPage 3, the next two pulls request pages 2 and 3, and the third pull
                // ends with no more data.
                if(teamListPage < homeLecturerResult.data!!.paginate.maxPage){
                    // Incremented before the request; a failed response decrements it so the same
                    // page is requested again next time.
                    teamListPage++
                    page = teamListPage
                    mPresenter.loadLecturers(page.toString())
                }else{
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            // Reloads from the first page
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                teamListPage = 1
                // With teamListPage back at 1, the response replaces the list instead of
                // appending.
                mPresenter.loadLecturers(page.toString())
            }

        })
        ui.startLoadingAnimation()
        // Initial request for page 1, which shows content once onResponseLecturer succeeds.
        mPresenter.loadLecturers(page.toString())


        ui.backImg.setOnClickListener {
            onBackClick(it)
        }

    }


    private fun onBackClick(view:View){
        onBack()
    }


    override fun onResponseLecturer(result: HomeLecturerListResult){
        // Success needs code 1 and non-null data; anything else takes the failure branch.
        if (result.code == 1 && result.data != null){
            ui.showContent()
            // The branch is chosen by teamListPage, not by any page number in the response.
            if (teamListPage == 1){
                items.clear()
                // Clears a no-more-data state left over from an earlier load-more run.
                ui.smartRefreshLayout.resetNoMoreData()
                this.homeLecturerResult = result
                // Order is header, title string, then lecturers, so the first lecturer sits at
                // index 2.
                items.add(HomeLowData())
                items.add("全部讲师")
                for ((id,item) in result.data!!.lists.withIndex()){
                    // id is the index within this response and teachersSize its count; a second
                    // page of 10 again gets ids 0 to 9 and teachersSize 10.
                    item.id = id
                    item.teachersSize = result.data!!.lists.size
                    items.add(item)
                }


                adapter?.items = items
                adapter?.notifyDataSetChanged()
                ui.smartRefreshLayout.finishRefresh()
            }else{

                // Appends without updating homeLecturerResult, so maxPage stays as page 1 reported
                // it.
                for ((id,item) in result.data!!.lists.withIndex()){
                    item.id = id
                    item.teachersSize = result.data!!.lists.size
                    items.add(item)
                }
                adapter?.items = items
                adapter?.notifyDataSetChanged()
                ui.smartRefreshLayout.finishLoadMore()
            }

        }else{
            // A failed response ends any pending refresh or load-more, steps a later page back, and
            // shows the empty state only when nothing has been loaded yet.
            if (teamListPage > 1) {
                teamListPage--
                page = teamListPage
            }
            // Both finish calls are made because either indicator may be running.
            ui.smartRefreshLayout.finishRefresh(false)
            ui.smartRefreshLayout.finishLoadMore(false)
            if (items.isEmpty()) {
                ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace, "没有数据哦~")
            }
        }
    }

    /**
     * Exposes the presenter field to the base class; the setter writes through to that field.
     */
    override var mPresenter: LecturerContract.LecturerPresenter
        get() = presenter
        set(value) { presenter = value }

    override fun onStart() {
        super.onStart()
        // Resets the base class's activityName each time the activity starts.
        activityName = "HomeTypeActivity"
    }
}

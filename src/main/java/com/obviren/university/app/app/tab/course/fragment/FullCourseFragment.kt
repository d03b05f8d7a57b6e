/*
 * Shows one tag's courses in a grid: a tag header item, then that tag's courses. setupCourse
 * stores the data for a key before loadData runs. loadData either draws from that cache or asks
 * the model for a page. The model answers through showCourseResult, which rebuilds the list on
 * page 1 and appends on later pages. currentPage is the shared key into both maps, and a scroll
 * listener posts play-bar events.
 */
package com.obviren.university.app.app.tab.course.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.b.d_2
import com.scwang.smartrefresh.layout.b.e_2
import com.zd.university.library.log.LogUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.bean.CourseData
import com.obviren.university.app.app.tab.course.bean.CourseResult
import com.obviren.university.app.app.tab.course.bean.CourseTag
import com.obviren.university.app.app.tab.course.fragment.adapter.CourseTagViewBinder
import com.obviren.university.app.app.tab.course.fragment.adapter.HomeCourseViewBinder
import com.obviren.university.app.app.tab.home.bean.HomeCourseBean
import com.obviren.university.app.util.PlayStatusHolder
import com.obviren.university.app.view.ZDLazyLoadFragment

import kotlin.jvm.internal.Ref

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.jetbrains.anko.AnkoContext

class FullCourseFragment : ZDLazyLoadFragment(), FullCourseView {
    lateinit var ui:FullCourseUI<FullCourseFragment>
    lateinit var model: FullCourseModel
    var courseTag:CourseTag?=null
    var adapter: MultiTypeAdapter?=null
    /**
     * Key into courseDataMap and pageMap; it also indexes the result's courseTagList in
     * showCourseResult.
     */
    var currentPage:Int= 0
    /**
     * Cached data per key; its tagId decides in loadData whether a request is needed, and its
     * maxPage limits page advancing.
     */
    var courseDataMap:HashMap<Int,CourseData> = HashMap()
    /**
     * Page number last requested for each key, starting at 1; raised before a request and lowered
     * again when that request yields nothing usable.
     */
    var pageMap: HashMap<Int, Int> = HashMap()
    /**
     * With course items spanning 2 of these 4 columns, two courses share a row and the tag header
     * takes a whole row.
     */
    val spanCount = 4
    var items= Items()
    override fun onBackFinish() {
        super<FullCourseView>.onBackFinish()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui= FullCourseUI()
        // The model receives this fragment as its view, so results come back through
        // showCourseResult.
        model= FullCourseModel(httpManager,this)
        val ankoContext= AnkoContext.create(requireActivity(), this)
        adapter= MultiTypeAdapter(items)
        return ui.createView(ankoContext)
    }

    override fun onStart() {
        super.onStart()
        fragmentName = "FullCourseFragment"
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapter?.register(CourseTag::class.java,CourseTagViewBinder())
        adapter?.register(HomeCourseBean::class.java,HomeCourseViewBinder())
        val manager = GridLayoutManager(context, spanCount)
        // Course items take two columns, everything else spans the full row
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                try {
                    // Example: items [tag, c1, c2, c3] give spans 4, 2, 2, 2, so c1 and c2 share a
                    // row and c3 starts the next; an index error falls through to a full-row span.
                    if (items[position] is HomeCourseBean) {
                        return 2
                    }
                } catch (e: Exception) {
                    LogUtil.log("课程当前错误》》》》》》$e")
                }
                return spanCount
            }
        }
        ui.recyclerView.layoutManager=manager
        ui.recyclerView.adapter=adapter
        // Shared with the listener; true means the last posted event was scroll-up, so the first
        // downward scroll posts scroll-down.
        val scrollToggle = (Ref.BooleanRef().apply {
            element = true
        })
        ui.recyclerView.addOnScrollListener(ScrollToggleListener(scrollToggle))
        ui.refreshLayout.r(false)
        ui.refreshLayout.i(true)
        ui.refreshLayout.d(true)
        ui.refreshLayout.a(object : d_2, e_2 {
            override fun a(refreshLayout: j) {
                // Requests the next page only below maxPage; with page 2 and maxPage 3 it requests
                // 3, and at 3 it calls i(). The !! throws if setupCourse never ran for
                // currentPage.
                if (pageMap[currentPage]!! < courseDataMap[currentPage]!!.maxPage) {
                    pageMap[currentPage] = pageMap[currentPage]!! + 1
                    loadCourses(pageMap[currentPage].toString(),courseTag?.tagId.toString())
                } else {
                    refreshLayout.i()
                }
            }

            override fun b(refreshLayout: j) {
                // Restarting at page 1 with empty Items lets showCourseResult's page-1 branch
                // rebuild the list from the header.
                pageMap[currentPage] = 1
                items = Items()
                loadCourses(pageMap[currentPage].toString(),courseTag?.tagId.toString())
            }

        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun loadData() {
        // A matching cached tag renders without a request. If both the tag and the cache entry are
        // null, the comparison is true but the inner check skips everything, so nothing is shown
        // or requested.
        if(courseTag?.tagId==courseDataMap[currentPage]?.tagId){
            if(courseDataMap[currentPage]!=null&&courseTag!=null) {
                LogUtil.log("小禾成长测试：${courseTag}")
                items.add(courseTag!!)
                for (bean in courseDataMap[currentPage]?.courseList!!) {
                    items.add(bean)
                }
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
                ui.showContent()
            }
        }else{
            ui.showLoading()
            loadCourses(pageMap[currentPage].toString(),courseTag?.tagId.toString())
        }
    }
    /**
     * Must run before loadData for this key; it resets the page counter to 1 and starts an empty
     * item list.
     */
    fun setupCourse(data: CourseData,tag:CourseTag, page: Int){
        courseTag=tag
        currentPage=page
        courseDataMap[page] = data
        pageMap[page] = 1
        items = Items()
    }

    override fun loadCourses(page: String, tagId: String) {
        model.requestCourses(page, tagId)
    }

    override fun showCourseResult(result: CourseResult) {
        // A failed result, missing data or an empty course list finishes the indicator and shows
        // the empty state only when nothing is listed yet.
        if(result.code==1&&result.data!=null&&result.data!!.courseList.isNotEmpty()){
            ui.showContent()
            // Page 1 replaces the cached entry and takes the header tag from courseTagList at
            // position currentPage.
            if (pageMap[currentPage] == 1) {
                courseDataMap[currentPage] = result.data!!
                courseTag=result.data!!.courseTagList[currentPage] as CourseTag
                items.add(courseTag!!)
                for (bean in courseDataMap.get(currentPage)?.courseList!!) {
                    items.add(bean)
                }
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
                ui.refreshLayout.d()
            } else {
                // Later pages also extend the cached list, so a later render from cache in
                // loadData includes them.
                courseDataMap[currentPage]?.courseList!!.addAll(result.data!!.courseList)
                for (bean in result.data!!.courseList) {
                    items.add(bean)
                }
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
                ui.refreshLayout.g()
            }
        }else{
            // Rolling the counter back makes the next attempt retry the same page; a failed
            // request for page 3 leaves pageMap at 2.
            if ((pageMap[currentPage] ?: 1) > 1) {
                pageMap[currentPage] = pageMap[currentPage]!! - 1
                ui.refreshLayout.g()
            } else {
                ui.refreshLayout.d()
                if ((adapter?.itemCount ?: 0) == 0) {
                    ui.showEmpty(R.mipmap.icon_default_none_course,"暂无没有数据哟~")
                }
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    // Posts play bar hide/show events when the scroll direction changes during playback
    private class ScrollToggleListener(private val it:Ref.BooleanRef):RecyclerView.OnScrollListener(){
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Acts only while isPlay returns 2. The flag allows one post per direction change:
            // repeated downward scrolls post once until an upward scroll flips it back. A dy of
            // zero changes nothing.
            if (2 == PlayStatusHolder.getInstance().isPlay()) {
                if (dy > 0) {
                    if (it.element) {
                        it.element = false
                        RxUtil.post(R.id.activity_play_bar_scroll_down.toString())
                    }
                } else if (dy < 0) {
                    if (!it.element) {
                        it.element = true
                        RxUtil.post(R.id.activity_play_bar_scroll_up.toString())
                    }
                }
            }
        }
    }
}

/*
 * Shows one course tag as a tag header followed by course cards in a four-column grid, with
 * pull-to-refresh and pull-up paging. bindTab caches a tab's data, tag and page 1 under a tab
 * index. lazyLoad either renders that cache or asks CourseTagPresenter for a page. The presenter
 * answers through onCourseResult, which rebuilds or extends the list. courseDataMap, pageMap,
 * tabIndex and items are shared by lazyLoad, RefreshCallback and onCourseResult. onCreateView must
 * build ui, model and adapter before onActivityCreated registers the binders and wires the
 * RecyclerView.
 */
package com.obviren.university.app.app.tab.course.course_fragment.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.LogUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.LazyFragment
import com.obviren.university.app.app.tab.course.course_fragment.bean.CourseData
import com.obviren.university.app.app.tab.course.course_fragment.bean.CourseResult
import com.obviren.university.app.app.tab.course.course_fragment.bean.CourseTag
import com.obviren.university.app.app.tab.course.course_fragment.fragment.adapter.CourseTagAdapter
import com.obviren.university.app.app.tab.course.course_fragment.fragment.adapter.HomeCourseAdapter
import com.obviren.university.app.app.tab.home.home_fragment.bean.HomeCourseBean
import com.obviren.university.app.util.PlayNotification

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.jetbrains.anko.AnkoContext

import com.scwang.smart.refresh.layout.api.RefreshLayout

import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class CourseTagFragment : LazyFragment(), BaseView {
    var currentTag: CourseTag? = null
    var adapter: MultiTypeAdapter? = null
    lateinit var ui: FullCourseUi<CourseTagFragment>
    lateinit var model: CourseTagPresenter
    var tabIndex: Int = 0
    /**
     * Both maps are keyed by tab index: the cached page data per tab, and the page number last
     * requested for it.
     */
    var courseDataMap = HashMap<Int, CourseData>()
    var pageMap = HashMap<Int, Int>()
    override fun lazyLoad() {
        // If bindTab never ran, both tag ids are null and compare equal, so the inner null check
        // keeps this branch from showing or requesting anything.
        if (currentTag?.tagId == courseDataMap[tabIndex]?.tagId) {
            if (courseDataMap[tabIndex] != null && currentTag != null) {
                if (courseDataMap[tabIndex] != null && currentTag != null) {
                    LogUtil.logChunked("阿明成长测试：" + currentTag.toString())
                    // Appends to items without clearing it; bindTab has just installed a fresh
                    // Items, so the list starts with this header.
                    items.add(currentTag!!)
                    courseDataMap[tabIndex]!!.courseList.forEachIndexed { index, homeCourseBean ->
                        homeCourseBean.pos = index
                        items.add(homeCourseBean!!)
                    }
                    adapter?.setItems(items)
                    adapter?.notifyDataSetChanged()
                    ui.showContentView()
                }
            }
        } else {
            LogUtil.logChunked("阿明课程数据加载：为什么走了这里")
            ui.showLoadView()
            // The answer arrives later in onCourseResult, which replaces the loading view.
            requestCourses(pageMap[tabIndex].toString(), currentTag?.tagId.toString())
        }
    }

    /**
     * Caches the data and tag for tab i, resets its page to 1 and starts a fresh item list, so the
     * next lazyLoad renders from the cache instead of making a request.
     */
    fun bindTab(result: CourseData, tag: CourseTag,i:Int) {
        currentTag = tag
        tabIndex = i
        courseDataMap.put(i,result)
        pageMap.put(i,1)
        items=Items()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapter?.register(CourseTag::class.java, CourseTagAdapter())
        adapter?.register(HomeCourseBean::class.java, HomeCourseAdapter())
        val manager = GridLayoutManager(context, spanCount)
        // Course items take half a row, everything else the whole row
        manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                var result = spanCount
                // items can be shorter than the adapter's list, for example after onRefresh
                // replaces it while a layout pass runs. The index error is caught and the row
                // falls back to the full four spans.
                try {
                    if (items[position] is HomeCourseBean) {
                        result = 2
                    }
                } catch (e : Exception) {
                    LogUtil.logChunked("课程当前错误》》》》》》" + e.toString())
                }
                return result
            }
        })
        ui.recyclerView.layoutManager = manager
        ui.recyclerView.adapter = adapter

        // Records whether the play bar was last told to show, so an event is posted only when the
        // scroll direction flips, not on every scroll step.
        var isShow = true
        ui.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)


                if (PlayNotification.playParams.isPlay == 2) {
                    // With four columns, each course card gets two spans, so a row holds two
                    // cards.
                    if (dy > 0) {
                        if (isShow) {
                            isShow = false
                            RxUtil.post(R.id.activity_play_bar_scroll_down.toString())
                        }
                    } else if (dy < 0) {
                        if (!isShow) {
                            isShow = true
                            RxUtil.post(R.id.activity_play_bar_scroll_up.toString())
                        }
                    }
                }
            }
        })
        // Auto load-more is off, so onLoadMore runs only on a pull-up gesture.
        ui.smartRefreshLayout.setEnableAutoLoadMore(false)
        ui.smartRefreshLayout.setEnableOverScrollBounce(true)
        ui.smartRefreshLayout.setEnableOverScrollDrag(true)
        ui.smartRefreshLayout.setOnRefreshLoadMoreListener(RefreshCallback())

    }

    inner class RefreshCallback : OnRefreshListener, OnRefreshLoadMoreListener {
        // Loads the next page while pages remain
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            // Example: on page 2 of a maxPage of 3, page 3 is requested; on page 3 the footer
            // shows no more data. The counter moves before the request, and onCourseResult steps
            // it back if that page fails.
            if (pageMap[tabIndex]!! < courseDataMap[tabIndex]!!.maxPage) {
                pageMap[tabIndex] = pageMap[tabIndex]!! + 1
                requestCourses((pageMap[tabIndex]!!).toString(), currentTag?.tagId.toString())
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }

        // Reloads from the first page
        override fun onRefresh(refreshLayout: RefreshLayout) {
            pageMap[tabIndex] = 1
            // A fresh list is needed because the page-1 branch of onCourseResult appends to items.
            // The adapter keeps the old list until setItems is called.
            items= Items()
            requestCourses((pageMap[tabIndex]!!).toString(), currentTag?.tagId.toString())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = FullCourseUi()
        // The presenter holds this fragment as its view and calls back onCourseResult.
        model = CourseTagPresenter(request, this)
        val ctx = AnkoContext.create(requireActivity(), this)
        // The adapter wraps the current items instance; a later replacement of items reaches it
        // only through setItems.
        adapter = MultiTypeAdapter(items)
        return ui.createView(ctx)
    }

    override fun onStart() {
        super.onStart()
        activityName = "FullCourseFragment"
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    val spanCount = 4
    var items = Items()

    override fun onCourseResult(result: CourseResult) {
        // A later page that fails or has no courses keeps the list and steps the page back. Any
        // other result replaces the whole list with the empty view.
        if (result.code == 1 && result.data != null && result.data!!.courseList.isNotEmpty()) {
            ui.showContentView()
            // On page 1, the cache and currentTag are replaced from the response, with the tag
            // picked by position. courseTagList must therefore hold more than tabIndex entries.
            if (pageMap[tabIndex]!=null&&pageMap[tabIndex]==1){
                courseDataMap.put(tabIndex, result.data!!)
                currentTag=result.data!!.courseTagList[tabIndex]
                items.add(result.data!!.courseTagList[tabIndex])//标签
                courseDataMap[tabIndex]!!.courseList.forEachIndexed { index, homeCourseBean ->
                    homeCourseBean.pos = index
                    items.add(homeCourseBean!!)
                }
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
                ui.smartRefreshLayout.finishRefresh()
            }else{
                // A later page is added to the cached list and to items. pos restarts at 0 for
                // each page's courses here, while lazyLoad renumbers across the whole cached list.
                courseDataMap[tabIndex]!!.courseList.addAll(result!!.data!!.courseList)
                result.data!!.courseList.forEachIndexed { index, homeCourseBean ->
                    homeCourseBean.pos = index
                    items.add(homeCourseBean!!)
                }
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
                ui.smartRefreshLayout.finishLoadMore()
            }
        } else if (pageMap[tabIndex] != null && pageMap[tabIndex]!! > 1) {
            // Example: loading page 3 fails, so the counter returns to 2 and the next pull-up asks
            // for page 3 again.
            pageMap[tabIndex] = pageMap[tabIndex]!! - 1
            ui.smartRefreshLayout.finishLoadMore(false)
        } else {
            // Reached when page 1 fails or returns no courses, or when no page is recorded for the
            // tab.
            ui.showDefaultView(R.mipmap.icon_default_none_course, "暂无没有数据哟~")
            ui.smartRefreshLayout.finishRefresh(false)
        }
    }

    override fun requestCourses(page: String, tag_id: String) {
        model.requestCourses(page, tag_id)
    }
}

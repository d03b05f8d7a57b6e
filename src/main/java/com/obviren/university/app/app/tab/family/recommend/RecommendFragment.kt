/*
 * Shows a family recommendation feed in a four-column grid built from one paged response: a
 * chapter headline, a popularity leaderboard and a list of courses, each preceded by a title row.
 * Pages are requested through the presenter, which calls back into showFamilyRecommend. Page 1
 * rebuilds the whole row list, while later pages only append courses. The field items is the list
 * shared by the adapter and the span lookup. The page counter ties pull-to-refresh, load-more and
 * failure rollback together, and onActivityCreated sets up the adapter, grid and listeners that
 * the result handler then updates.
 */
package com.obviren.university.app.app.tab.family.recommend

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseLoginFragment
import com.obviren.university.app.app.tab.family.FamilyChapterData
import com.obviren.university.app.app.tab.family.FamilyCourseBean
import com.obviren.university.app.app.tab.family.FamilyData
import com.obviren.university.app.app.tab.family.FamilyResult
import com.obviren.university.app.app.tab.family.FamilyTag
import com.obviren.university.app.app.tab.family.FamilyTitle
import com.obviren.university.app.app.tab.family.recommend.adapter.FamilyChapterAdapter
import com.obviren.university.app.app.tab.family.recommend.adapter.FamilyLeaderBoardAdapter
import com.obviren.university.app.app.tab.family.recommend.adapter.CourseItemAdapter
import com.obviren.university.app.app.tab.family.recommend.adapter.FamilyTitleBinder
import com.obviren.university.app.util.PlayNotification

import kotlinx.android.synthetic.main.fragment_framily_recommend.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class RecommendFragment : BaseLoginFragment<FamilyRecommendContract.FamilyRecommendView, FamilyRecommendContract.FamilyRecommendPresenter>(), FamilyRecommendContract.FamilyRecommendView {

    /**
     * Last successful response; lazyLoad rebuilds rows from it without a request, and load-more
     * reads its maxPage.
     */
    var familyData: FamilyData? = null

    /**
     * Page of the latest request: 1 means a full rebuild, and anything above 1 means appending
     * courses.
     */
    var page = 1

    val spanCount = 4

    var adapter: MultiTypeAdapter? = null

    /**
     * Rows shown by the adapter. Refresh and reset replace it with a new Items, and the adapter
     * only receives the new list once a result assigns it.
     */
    var items = Items()

    @SuppressLint("NotifyDataSetChanged")
    override fun lazyLoad() {
        if (familyData != null) {
            familyData?.let {
                if (it.chapterData != null) {
                    items.add(FamilyTitle("小艾头条", 0, it.chapterData!!.courseId))
                    items.add(it.chapterData)
                }
                if (it.topData.isNotEmpty()) {
                    items.add(FamilyTitle("最受欢迎榜", 1))
                    // The whole FamilyData is a single row, which the adapter binds with the
                    // leaderboard binder registered for FamilyData.
                    items.add(it)
                }
                if (it.courseData != null) {
                    items.add(FamilyTitle("最新课程", 2))
                    it.courseData?.courseList!!.let { course ->
                        if (course.isNotEmpty()) {
                            // Each course is its own row, so the grid can place two of them per
                            // line.
                            course.forEach { data ->
                                items.add(data)
                            }
                        }
                    }
                }
                adapter?.items = items
                adapter?.notifyDataSetChanged()
            }
        } else {
            activityBaseRecyclerViewStatusView.showLoading()
            mPresenter.requestRecommend(page)
        }
    }

    /**
     * Built with the base class's request manager; its results come back through
     * showFamilyRecommend.
     */
    override var mPresenter: FamilyRecommendContract.FamilyRecommendPresenter = RecommendPresenterImpl(request)

    @SuppressLint("NotifyDataSetChanged")
    override fun showFamilyRecommend(result: FamilyResult) {
        val data = result!!.data
        // Success needs code 1 and non-null data. Anything else, including the empty result the
        // presenter sends when a request fails, takes the else branch.
        if (result.code?.toInt() == 1 && data != null) {
            activityBaseRecyclerViewStatusView.showContent()
            // Cached so that later load-more calls check maxPage against this response.
            familyData = data
            if (page == 1) {
                if (data.chapterData != null) {
                    items.add(FamilyTitle("小艾头条", 0, data.chapterData!!.courseId))
                    items.add(data.chapterData)
                }
                if (data.topData != null && data.topData.isNotEmpty()) {
                    items.add(FamilyTitle("最受欢迎榜", 1))
                    items.add(data)
                }
                if (data.courseData != null) {
                    items.add(FamilyTitle("最新课程", 2))
                    data.courseData?.courseList!!.let {
                        if (it.isNotEmpty()) {
                            it.forEach { data ->
                                items.add(data)
                            }
                        }
                    }
                }
                adapter?.items = items
                adapter?.notifyDataSetChanged()
                baseSmartLayout.finishRefresh()
            } else {
                if (data.courseData != null) {
                    data.courseData?.courseList!!.let {
                        if (it.isNotEmpty()) {
                            it.forEach { data ->
                                items.add(data)
                            }
                        }
                    }
                }
                adapter?.items = items
                adapter?.notifyDataSetChanged()
                baseSmartLayout.finishLoadMore()
            }
        } else {
            // A failed load-more steps page back, for example from 3 to 2, so the next load-more
            // asks for page 3 again.
            if (page > 1) {
                page--
                baseSmartLayout.finishLoadMore(false)
            } else {
                baseSmartLayout.finishRefresh(false)
                (adapter?.items as? Items)?.let { items = it }
                if (items.isEmpty()) {
                    activityBaseRecyclerViewStatusView.showStatus("暂无没有数据哟~", R.mipmap.icon_default_none_course)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapter = MultiTypeAdapter(items)
        adapter?.register(FamilyTitle::class.java, FamilyTitleBinder())
        adapter?.register(FamilyChapterData::class.java, FamilyChapterAdapter())
        adapter?.register(FamilyData::class.java, FamilyLeaderBoardAdapter())
        adapter?.register(FamilyCourseBean::class.java, CourseItemAdapter())
        // 设置 SpanSize Lookup
        val gridManager = GridLayoutManager(context, spanCount)
        // Courses take 2 of the 4 spans, giving two per row, while titles, the chapter and the
        // leaderboard take the full width.
        gridManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The lookup reads the field items, which a refresh empties while the adapter
                // still shows old rows. An out-of-range position therefore falls back to full
                // width.
                try {
                    return if (items[position] is FamilyCourseBean) {
                        2
                    } else {
                        spanCount
                    }
                } catch (e: Exception) {
                }
                return spanCount
            }
        }
        baseRecyclerView.layoutManager = gridManager
        baseRecyclerView.adapter = adapter


        baseSmartLayout.setEnableLoadMore(true)
        baseSmartLayout.setEnableRefresh(true)
        baseSmartLayout.setEnableAutoLoadMore(true)

        baseRecyclerView.addOnScrollListener(ScrollListener())

        baseSmartLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more runs only when a cached response has course data. It stops at that
                // response's maxPage; for example, at page 3 of 3 it reports no more data.
                familyData?.courseData?.let {
                    if (page < it.maxPage) {
                        page++
                        mPresenter.requestRecommend(page)
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts at page 1 with a fresh list, which showFamilyRecommend fills
                // and hands to the adapter.
                page = 1
                items = Items()
                mPresenter.requestRecommend(page)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_framily_recommend, container, false)
    }

    /**
     * Posts a scroll-down or scroll-up event only while PlayNotification.playParams.isPlay is 2,
     * and only when the scroll direction changes.
     */
    class ScrollListener : RecyclerView.OnScrollListener() {
        /**
         * True at start and after an upward scroll. A downward scroll posts once and flips it, and
         * later downward scrolls post nothing until an upward one.
         */
        private var element: Boolean = true
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (PlayNotification.playParams.isPlay == 2) {
                if (dy > 0) {
                    if (element) {
                        element = false
                        RxUtil.post(R.id.activity_play_bar_scroll_down.toString())
                    }
                }
                if (dy < 0) {
                    if (!element) {
                        element = true
                        RxUtil.post(R.id.activity_play_bar_scroll_up.toString())
                    }
                }
            }
        }
    }

    /**
     * Drops the current rows and caches the given data, so the next lazyLoad builds rows from it
     * without a request.
     */
    fun reset(result: FamilyData, tag: FamilyTag, maxPage: Int) {
        items = Items()
        this.familyData = result
    }


    override fun onStart() {
        super.onStart()
        // Sets the base class's login tag each time the fragment starts.
        loginTag = "RecommendFragment"
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}

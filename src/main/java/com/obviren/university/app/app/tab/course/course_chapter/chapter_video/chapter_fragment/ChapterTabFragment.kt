/*
 * Shows a chapter's video entry followed by recommended courses in a 12-column grid, two course
 * cards per row, and pages in more courses on pull-up. The host passes chapter data in through
 * updateChapterData before onActivityCreated. onActivityCreated reads that data to set playList,
 * currentSort and maxPage, then builds the adapter, grid and refresh layout and fills items.
 * Load-more asks the presenter for the next page, and the reply comes back through
 * onResponseVideoChapter, which changes the same items list the adapter holds. Two RxUtil
 * subscriptions tied to disposables rebuild the list when a new play position arrives and scroll
 * to the top on a video-layout event.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video.chapter_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.zd.university.library.LogUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseMvpFragment
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.RecommendCoursesBean
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterData
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterPlay
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterResult
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.chapter_fragment.adapter.RecommendCourseItemBinder
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.chapter_fragment.adapter.adapterChapterRcList
import com.obviren.university.app.view.recyclerview.MyGridLayoutMananger
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.AnkoContext
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class ChapterTabFragment : BaseMvpFragment<ChapterTabContract.ChapterTabView, ChapterTabContract.ChapterTabPresenter>(), ChapterTabContract.ChapterTabView {
    /**
     * Set in onCreateView, and every later use of the recycler view or refresh layout goes through
     * it, so it must not be read before the view is created.
     */
    lateinit var ui: ChapterTabUi<ChapterTabFragment>
    override var mPresenter: ChapterTabContract.ChapterTabPresenter = ChapterTabPresenterImpl(request)
    var chapterData: VideoChapterData? = null //  上一级的章节数据
    var adapter: MultiTypeAdapter? = null  //章节MultiTypeAdapter适配器
    /**
     * Stays 0 when no entry in playList is marked as playing.
     */
    var currentSort = 0 //  当前播放的sort值
    val spanCount = 12  //  总列数
    var page = 1        //  页码
    /**
     * Defaults to 1, so without recommended-course data the first load-more reports that there is
     * no more data.
     */
    var maxPage = 1     //  最大页数
    /**
     * The same list object is given to the adapter and handed back by setItems, so it is changed
     * in place and then followed by notifyDataSetChanged.
     */
    var items: MutableList<Any> = arrayListOf() // MultiTypeAdapter的Items

    /**
     * 章节列表
     */
    var playList: MutableList<VideoChapterPlay> = arrayListOf()

    /**
     * 更新章节数据
     */
    fun updateChapterData(result: VideoChapterData) {
        // Only stores the data. It is read in onActivityCreated and again whenever the list is
        // rebuilt, so calling this after the view is set up changes nothing on screen until such a
        // rebuild.
        chapterData = result
        LogUtil.logChunked("示例标签：>>>>>>:updateArguments")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = ChapterTabUi()
        val contentView = ui.createView(AnkoContext.create(context, this))
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogUtil.logChunked("示例标签：>>>>>>:onActivityCreated")
        /**
         *  处理上级页面传递过来的数据
         */
        chapterData?.apply {
            //  正常的章节数据
            if (video != null) {
                video!!.playList.apply {
                    // Takes the video's own list object rather than a copy, so the fragment and
                    // the chapter data share it.
                    this@ChapterTabFragment.playList = this
                }
                //  找出当前播放的sort值
                for (i in video!!.playList) {
                    // If several entries are marked as playing, the sort of the last one wins.
                    if (i.isPlay) {
                        currentSort = i.sort
                    }
                }
            }
            //  推荐课程数据
            recommendCourses?.apply {
                this@ChapterTabFragment.maxPage = this.maxPage  //最大页数
            }
        }
        adapter = MultiTypeAdapter(items).also {
            // Each item class gets its own binder: the chapter data renders as the header row, and
            // each RecommendCoursesBean renders as a course card.
            it.register(VideoChapterData::class.java, adapterChapterRcList())
        }
        adapter?.register(RecommendCoursesBean::class.java, RecommendCourseItemBinder())
        val gridLayoutMananger = MyGridLayoutMananger(context, spanCount)
        // With 12 columns a course card takes 6, so two sit side by side, while the chapter header
        // and any other item fill a whole row. A position outside items throws and falls back to
        // full width.
        gridLayoutMananger.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                try {
                    if (items[position] is RecommendCoursesBean) {      //  推荐的课程
                        return 6
                    }
                } catch (e: Exception) {
                }
                return spanCount
            }
        }
        ui.ChapterRecyclerview.layoutManager = gridLayoutMananger
        ui.ChapterRecyclerview.adapter = adapter

        /**
         *  下拉、上拉
         */
        ui.smartRefreshLayout.setEnableAutoLoadMore(false)
        ui.smartRefreshLayout.setEnableOverScrollBounce(true)
        ui.smartRefreshLayout.setEnableOverScrollDrag(true)
        ui.smartRefreshLayout.setEnableLoadMore(true)
        ui.smartRefreshLayout.setEnableNestedScroll(true)
        ui.smartRefreshLayout.setPrimaryColors(resources.getColor(R.color.color_blue)) // 设置主题颜色
        ui.smartRefreshLayout.setEnableScrollContentWhenLoaded(true)
        // Pull-down refresh is off and auto load-more is disabled, so new pages arrive only when
        // the user drags up past the end.
        ui.smartRefreshLayout.setEnableRefresh(false)
        ui.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page starts at 1. With maxPage 3, the second and third calls request pages 2 and
                // 3, and later calls only call finishLoadMoreWithNoMoreData(). finishLoadMore() runs
                // right after the request is sent, without waiting for the response.
                if (page < maxPage) {
                    page++
                    //  请求章节接口
                    mPresenter.loadVideoChapter(chapterData?.chapterId.toString(), page.toString())
                    refreshLayout.finishLoadMore()
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
            }
        })
        //  添加列表数据
        items.clear()
        // Builds the first screen: the chapter header, then the recommended courses with pos
        // numbered from 0 in list order, so three courses get 0, 1 and 2. Nothing is added when no
        // chapter data was passed in.
        chapterData?.apply {
            items.add(chapterData!!)
            recommendCourses?.apply {
                var index = 0 //  下标
                for (i in this.items) {
                    i.pos = index
                    index++
                    this@ChapterTabFragment.items.add(i)
                }
            }
        }

        adapter?.notifyDataSetChanged()

        // On each VideoChapterData event that has a video, the list is rebuilt. The entry whose
        // index equals the event's pos is marked playing and all others are cleared, so pos 1 with
        // three entries leaves only the second playing. The event replaces the header, but the
        // course cards come again from the stored chapterData, so courses appended by later pages
        // are not kept.
        RxUtil.subscribe(VideoChapterData::class.java, disposables) { result ->
            if (result.video != null) {
                //  重新设置所有的position
                items.clear()
                result.video!!.playList.apply {
                    var index = 0 //  下标
                    for (i in this) {
                        i.isPlay = result.pos == index
                        index++
                    }
                }
                items.add(result)
                //  推荐课程参数
                chapterData!!.recommendCourses?.apply {
                    var index = 0 //  下标
                    for (i in this.items) {
                        i.pos = index
                        index++
                        this@ChapterTabFragment.items.add(i)
                    }
                }
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
            }
        }

        // A String event is matched against the numeric resource id of video_layout written as
        // text, and any other string is ignored.
        RxUtil.subscribe(String::class.java, disposables) { result ->
            if (result == R.id.video_layout.toString()) {
                onVideoLayoutEvent()
            }
        }
    }

    /** Brings the chapter header, the first row, back into view. */
    private fun onVideoLayoutEvent() {
        ui.ChapterRecyclerview.smoothScrollToPosition(0)
    }

    /**
     * A reply whose code is not 1, or that has no data, ends paging for this list. Page 1 rebuilds
     * from the stored chapterData and clears the no-more-data state. Any later page appends that
     * reply's recommended courses after the current items and numbers pos from 0 again, so page
     * 2's three courses get 0, 1 and 2 just as page 1's did.
     */
    override fun onResponseVideoChapter(result: VideoChapterResult) {
        if (result.code != 1 || result.data == null) {
            ui.smartRefreshLayout.finishLoadMoreWithNoMoreData()
            return
        }
        adapter?.notifyDataSetChanged()
        result.apply {
            if (page == 1) {
                items.clear()
                //  更新刷新状态
                ui.smartRefreshLayout.resetNoMoreData()
                chapterData?.let { items.add(it) }
                chapterData?.recommendCourses?.apply {
                    var index = 0 //  下标
                    for (i in this.items) {
                        i.pos = index
                        index++
                        this@ChapterTabFragment.items.add(i)
                    }
                }

                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
                ui.smartRefreshLayout.finishRefresh()
            } else {
                data?.apply {
                    var index = 0     //  推荐课程位置
                    result.data!!.recommendCourses!!.items.apply {
                        for (i in this) {
                            i.pos = index
                            index++
                            this@ChapterTabFragment.items.add(i)
                        }
                    }
                }
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
                ui.smartRefreshLayout.finishLoadMore()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Sets the name field inherited from the base fragment each time the fragment starts.
        activityName = "ChapterTabFragment"
    }
    private val viewCache6 = emptyMap<kotlin.Int, android.view.View>().toMutableMap()
    override fun clearViewCache(){
        viewCache6.clear()
    }
    /**
     * Memoizes findViewById by id. A miss is looked up in the current view and stored only when
     * found, so an id that is not there is searched again on every call.
     */
    override fun findCachedView(id: Int): android.view.View?{
        var cachedView = viewCache6[id]
        if (cachedView == null) {
            cachedView = view?.findViewById(id)
            if (cachedView != null) {
                viewCache6[id] = cachedView
            }
        }
        return cachedView
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here keeps views from the destroyed hierarchy from being returned
        // after the view is created again.
        clearViewCache()
    }
}

/*
 * Shows one chapter's video data followed by its recommended courses in a 12-column grid, and
 * loads more recommendations page by page. bindChapterData must store the chapter before the
 * fragment's activity is created. onActivityCreated then reads the play list and page count, wires
 * the adapter, grid and refresh layout, and fills the shared items list with the chapter entry
 * first and its recommended courses after it. Further pages are requested from the presenter in
 * the refresh layout callback and are appended to items in onResponseVideoChapter. A
 * VideoChapterData event from RxUtil rebuilds the list with a new playing entry.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter.chapter_fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.b.e_2
import com.zd.university.library.LogUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.jm_base.BaseJMFragment
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter.RecommendCoursesBean
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter.VideoChapterData
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter.VideoChapterPlay
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter.VideoChapterResult
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter.chapter_fragment.adapter.RecommendCoursesViewBinder
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter.chapter_fragment.adapter.adapterChapterRcList
import com.obviren.university.app.view.MyGridLayoutMananger
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.AnkoContext

class ChapterTabFragment : BaseJMFragment<ChapterContract.View, ChapterContract.Presenter>(), ChapterContract.View {


    /**
     * Built in onCreateView, which runs before onActivityCreated reads its recyclerView and
     * refreshLayout.
     */
    lateinit var ui: ChapterTabUi<ChapterTabFragment>

    /**
     * Stays null until bindChapterData is called; without it the list stays empty and the RxUtil
     * handler, which uses !!, cannot run.
     */
    var chapterData: VideoChapterData? = null

    fun bindChapterData(chapterData: VideoChapterData) {
        this.chapterData = chapterData
        LogUtil.log("示例：>>>>>>:updateArguments")
    }

    var adapter: MultiTypeAdapter? = null
    /**
     * Created during construction from getRequest(); setPresenter can replace it.
     */
    private var presenter: ChapterContract.Presenter = ChapterPresenter(getRequest())
    /**
     * Backing list the adapter shows: index 0 is the chapter data, and later entries are
     * RecommendCoursesBean items.
     */
    var items: MutableList<Any> = mutableListOf()
    val spanCount = 12

    /**
     * page counts loaded pages from 1, and maxPage comes from recommendCourses; with maxPage 3,
     * two more requests are made, for pages 2 and 3.
     */
    var page: Int = 1
    var maxPage = 1
    /**
     * If several play entries have isPlay set, the loop keeps the sort of the last one.
     */
    var playingSort = 0
    var playList: List<VideoChapterPlay> = ArrayList()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogUtil.log("示例：>>>>>>:onActivityCreated")
        chapterData?.apply {
            video?.let {
                playList = it.playList
                for (data in it.playList) {
                    if (data.isPlay) {
                        playingSort = data.sort
                    }
                }
            }
            // Without recommendCourses maxPage keeps its default.
            recommendCourses?.let { maxPage = it.maxPage }
        }
        this.adapter = MultiTypeAdapter(items)
        this.adapter?.register(VideoChapterData::class.java, adapterChapterRcList())
        this.adapter?.register(RecommendCoursesBean::class.java, RecommendCoursesViewBinder())
        val manager = MyGridLayoutMananger(context, spanCount)
        // 通过重写该方法来确定某个position的item所占的列数，也就是span size
        manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {

            // Recommended courses take 6 of the 12 columns, so two sit in each row. The chapter
            // entry, or any position whose lookup throws, fills all 12.
            override fun getSpanSize(position: Int): Int {
                try {
                    if (items.get(position) is RecommendCoursesBean) {
                        return 6
                    }
                } catch (e: Exception) {
                }
                return spanCount
            }
        })
        ui.recyclerView.layoutManager = manager

        ui.recyclerView.adapter = this.adapter
        ui.refreshLayout.r(false)
        ui.refreshLayout.i(true)
        ui.refreshLayout.d(true)
        ui.refreshLayout.c(true)
        ui.refreshLayout.u(true)
        ui.refreshLayout.setPrimaryColors(resources.getColor(R.color.blue_579AE2))
        ui.refreshLayout.k(true)
        ui.refreshLayout.t(false)
        ui.refreshLayout.a(object : e_2 {
            override fun b(refreshlayout: j) {
            }

            override fun a(refreshLayout: j) {
                // Asks for the next page only while page < maxPage; the presenter's answer arrives
                // in onResponseVideoChapter.
                if (page < maxPage) {
                    page++
                    getPresenter().requestVideoChapter(chapterData?.chapterId.toString(), page.toString())
                    refreshLayout.g()
                } else {
                    refreshLayout.i()
                }
            }
        })

        // Cleared before refilling so the list holds one chapter entry; pos numbers each
        // recommended course from 0 in list order.
        items.clear()
        chapterData?.apply {
            items.add(this)
            recommendCourses?.apply {
                var index = 0
                for (any in this.items) {
                    any as RecommendCoursesBean
                    any.pos = index
                    this@ChapterTabFragment.items.add(any)
                    index++
                }
            }
        }
        adapter?.notifyDataSetChanged()

        // For each VideoChapterData event that has a video, the play entry whose index equals
        // data.pos gets isPlay true and all others false; for example, pos 2 marks only the third
        // entry. The list is then rebuilt from the event's data plus this fragment's own
        // recommended courses.
        RxUtil.observe(VideoChapterData::class.java, getDisposables()) { data ->
            if (data.video != null) {
                items.clear()
                data.video?.apply {
                    playList?.forEachIndexed { index, any ->
                        (any as VideoChapterPlay).isPlay = data.pos == index
                    }
                }
                items.add(data)
                chapterData!!.recommendCourses?.apply {
                    items?.forEachIndexed { index, any ->
                        any as RecommendCoursesBean
                        any.pos = index
                        this@ChapterTabFragment.items.add(any)
                    }
                }
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = ChapterTabUi()
        val ankoContext = AnkoContext.create(context, this)
        return ui.createView(ankoContext)
    }

    /**
     * A result is used only when code is 1 and data is non-null; any other result only calls i()
     * on the refresh layout.
     */
    override fun onResponseVideoChapter(result: VideoChapterResult) {
        if (result.code == 1 && result.data != null) {
            adapter?.notifyDataSetChanged()
            // For page 1 the list is rebuilt from chapterData, not from the result. Later pages
            // append the result's recommended courses, with pos restarting at 0 for each page.
            if (page == 1) {
                items.clear()
                ui.refreshLayout.c()
                chapterData?.apply {

                    items.add(this)

                    recommendCourses?.apply {
                        var index = 0
                        for (any in this.items) {
                            any as RecommendCoursesBean
                            any.pos = index
                            this@ChapterTabFragment.items.add(any)
                            index++
                        }
                    }

                }
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
                ui.refreshLayout.d()
            } else {
                var index = 0
                // Requires recommendCourses in the response data; a null there throws through !!.
                for (any in result.data!!.recommendCourses!!.items) {
                    any as RecommendCoursesBean
                    any.pos = index
                    items.add(any)
                    index++
                }
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
                ui.refreshLayout.g()
            }
        } else {
            ui.refreshLayout.i()
        }
    }

    /**
     * Passes this fragment's fixed page name to trackPage on every start.
     */
    override fun onStart() {
        super.onStart()
        trackPage("ChapterTabFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    /**
     * Returns the presenter built at construction or the one set by setPresenter; the refresh
     * callback sends page requests through it.
     */
    override fun getPresenter(): ChapterContract.Presenter {
        return presenter
    }

    override fun setPresenter(presenter: ChapterContract.Presenter) {
        this.presenter = presenter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

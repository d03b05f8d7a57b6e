/*
 * Shows a course's chapter catalog as a paged list, with header controls to continue playback,
 * download every chapter and flip the sort order. Course data comes either from setCourseResult or
 * from the presenter's loadCourseDetails, which answers through onResponseCourseDetails.
 * bindCourseDetails copies shared course fields into one CourseDetailsCatalogBeanGeneral that
 * every chapter row points to. onActivityCreated wires things up in a fixed order: views, event
 * subscriptions, shared details, the list and then the header buttons. Other screens are reached
 * through RxUtil events, and currentPage and sortType are shared by the load-more, sort and
 * refresh paths.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseMvpFragment
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.download_service.DownloadConfig
import com.obviren.university.app.app.play.JMPlay.JMPlayAudioActivity
import com.obviren.university.app.app.play.service.PlayConfig
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsCatalogBean
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsCatalogBeanGeneral
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsCatalogBeanResult
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsData
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsResult
import com.obviren.university.app.app.tab.course.course_details_jm.every_download.EveryDownloadActivity
import com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent.adapter.CourseDetailsCatalogAdapter
import com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent.adapter.TableContentAudio
import com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent.adapter.TableContentVideo
import com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent.model.PlayBackResult
import com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent.model.TableResult
import com.obviren.university.app.app.tab.my.person_account.cash_register.CashRigisterActivity
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessCallback
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog
import com.obviren.university.app.rxdownload.download.bean.downInfo.DownInfoResult
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.fssoft.statuslib.StatusView
import me.drakeet.multitype.MultiTypeAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class TableContentFragment : BaseMvpFragment<CourseDetailsTableContract.CourseDetailsView, CourseDetailsTableContract.CourseDetailsPresenter>(),
    CourseDetailsTableContract.CourseDetailsView {

    /**
     * Backed by the private presenter field, so assigning mPresenter replaces the presenter that
     * every later loadCourseDetails call goes to.
     */
    override var mPresenter: CourseDetailsTableContract.CourseDetailsPresenter
        get() = presenter
        set(value) {
            presenter = value
        }
    /**
     * Read by the audio continue-play button. While it is false, a click posts the continue-play
     * event that bindRxEvents turns into continuePlayAudio.
     */
    var isContinuePlay: Boolean = false
    /**
     * Built when the fragment is constructed, from the inherited request member.
     */
    private var presenter: CourseDetailsTableContract.CourseDetailsPresenter = CourseDetailsPresenterImpl(request)
    /**
     * Position of the row whose id equals the response's chapter_id. When a later page arrives,
     * index restarts at 0, so a match in the third row of page 2 stores 2.
     */
    var chapterIndex: Int = 0
    /**
     * Set only by scrollToChapter.
     */
    var isScrolling: Boolean = false
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Set when scrollToChapter's target lies below the last visible row, so only a coarse scroll
     * was made.
     */
    var pendingScroll: Boolean = false
    lateinit var titleAllDownImg: ImageView        //全部下载
    lateinit var titleWaitPlayImg: ImageView   //全部播放
    lateinit var vgonePlayLayout: LinearLayout
    lateinit var tgonePlayLayout: LinearLayout
    lateinit var sortImg: ImageView
    lateinit var tableRecyclerview: RecyclerView
    lateinit var smartRefreshLayout: SmartRefreshLayout
    lateinit var nestedScrollView: NestedScrollView
    /**
     * Loaded from the download database in onActivityCreated and written back row by row in
     * onDestroy.
     */
    var downInfoList: MutableList<DownInfoResult>? = null
    var courseData: CourseDetailsData? = null
    var courseId: Int = 0
    var selectedChapterId: Int = 0
    /**
     * Always paired with sortType: false goes with 1 (ascending) and true goes with 2
     * (descending).
     */
    var isReverseSort: Boolean = false
    var isPaused: Boolean = false
    var adapter: MultiTypeAdapter? = null
    //章节排序(1.升序  2.降序)
    var sortType: Int = 1
    /**
     * One-based page of the catalog. The sort and refresh paths reset it to 1, and load-more
     * advances it while it is below maxPage.
     */
    var currentPage: Int = 1
    /**
     * One shared instance: every row's details field refers to this object, so rebinding changes
     * every shown row at once without touching the rows.
     */
    var commonDetails: CourseDetailsCatalogBeanGeneral = CourseDetailsCatalogBeanGeneral()
    /**
     * Backing list given to the adapter. For course types 1 and 3 it holds
     * CourseDetailsCatalogBean rows; for any other type it holds CourseDetailsCatalogBeanResult
     * wrappers.
     */
    var items: MutableList<Any> = mutableListOf<Any>()
    /**
     * Lazy, so the database singleton is fetched on first use rather than when the fragment is
     * built.
     */
    val dbUtil: DownloadDbUtil by lazy {
        DownloadDbUtil.getInstance()
    }

    fun setCourseResult(result: CourseDetailsData) {
        courseData = result
        // A reload after a purchase or login reaches the shown rows through their shared details.
        if (view != null) {
            // Only rewrites the shared details. The items list is not rebuilt here, so chapters
            // added in the new data do not appear until a reload.
            bindCourseDetails()
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Sets courseId even when the catalog list is null. The loop writes the same values on every
     * pass and then links each row to the shared object. If common is null, the course_ fields
     * keep whatever they held before.
     */
    private fun bindCourseDetails() {
        courseData?.let {
            this@TableContentFragment.courseId = it.courseId
            it.catalog?.list?.let { it1 ->
                for (courseDetailsCatalogBean in it1) {
                    commonDetails.course_id = it.courseId
                    commonDetails.course_type = it.type

                    val bean = it.common
                    if (bean != null) {
                        commonDetails.course_flag = bean.courseFlag
                        commonDetails.course_masterImgUrl = bean.masterImgUrl
                        commonDetails.course_subhead = bean.subhead
                        commonDetails.course_title = bean.title
                        commonDetails.course_isBuy = bean.isBuy
                        commonDetails.course_buyPrice = bean.salePrice
                        // Shadows the outer bean, so from here bean means the teacher info.
                        val bean = bean.teacherInfo
                        if (bean != null) {
                            commonDetails.course_tName = bean.name
                            commonDetails.course_tTitle = bean.title
                        }
                    }
                    // Assigns the shared instance itself, so all rows end up with the same details
                    // object.
                    courseDetailsCatalogBean.details = commonDetails
                }
            }
        }
    }


    /**
     * Looks up the saved play record by course id. toLong and toInt throw on a non-numeric id, and
     * context!! throws if the fragment is detached. With a record, the video screen gets the
     * chapter id, the play length and the course id; without one, a toast is shown.
     */
    private fun openVideoChapter(course_id: String) {

        val dbChapter = dbUtil.queryPlayRecord(course_id.toLong())
        LogUtil.logChunked("晨星：视频播放信息：#################$dbChapter")

        if (dbChapter != null) {

            ActivityLauncher.startActivity(
                context!!, VideoChapterActivity::class.java,
                arrayOf<Pair<String, Any?>>(
                    ZDActivity.key1 to dbChapter.bean.chapterId.toInt(),
                    ZDActivity.key2 to dbChapter.bean.playLength,
                    ZDActivity.key3 to course_id.toInt()
                )
            )

        } else {

            ToastHelper.showText("当前课程没有播放记录")
        }
    }



    /**
     * Offers the purchase. Confirm dismisses the dialog, posts an event and opens the checkout
     * screen with the course id as a string; close only dismisses.
     */
    private fun showBuyDialog(course_id: String) {
        val dialog = TopUpSuccessDialog(
            context,
            R.mipmap.icon_course_no_buy,
            "未购买该课程",
            "购买后学习全部内容",
            "立即购买"
        )
        dialog.show()
        dialog.callback = object : TopUpSuccessCallback {
            override fun onClose() {
                dialog.dismiss()
            }

            override fun onConfirm() {
                dialog.dismiss()
                RxUtil.post("2131362611")
                ActivityLauncher.startActivity(
                    requireActivity(),
                    CashRigisterActivity::class.java,
                    arrayOf<Pair<String, Any?>>(ZDActivity.key1 to course_id)
                )
            }
        }
    }


    /**
     * Needs the inflated view. If view is null, each cast of null to a non-null type throws, so
     * this can only run from onActivityCreated or later.
     */
    private fun initViews() {
        nestedScrollView = view?.findViewById<View>(R.id.table_content_nested) as NestedScrollView
        titleAllDownImg = view?.findViewById<View>(R.id.table_content_vh_down) as ImageView
        titleWaitPlayImg = view?.findViewById<View>(R.id.table_content_vh_play) as ImageView
        vgonePlayLayout = view?.findViewById<View>(R.id.table_content_vh_vgone) as LinearLayout
        tgonePlayLayout = view?.findViewById<View>(R.id.table_content_vh_tgone) as LinearLayout
        sortImg = view?.findViewById<View>(R.id.table_content_vh_sort) as ImageView
        smartRefreshLayout = view?.findViewById<View>(R.id.activity_jm_table_content_list_smart) as SmartRefreshLayout
        tableRecyclerview = view?.findViewById<View>(R.id.activity_jm_table_content_list) as RecyclerView
    }

    /**
     * Creates the adapter over items, sets up load-more-only paging and the scroll listener, then
     * fills items from courseData. Without courseData, it requests the current page from the
     * presenter instead.
     */
    private fun initRecycler() {

        adapter = MultiTypeAdapter(items)
        smartRefreshLayout.setEnableAutoLoadMore(false)
        smartRefreshLayout.setEnableOverScrollBounce(true)
        smartRefreshLayout.setEnableOverScrollDrag(true)
        smartRefreshLayout.setEnableScrollContentWhenLoaded(true)
        // Pull-to-refresh is off, so onRefresh below is never reached and only load-more drives
        // paging.
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshListener, OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {}

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // No courseData, or a null maxPage, ends paging with no more data. With maxPage 3:
                // currentPage 2 becomes 3 and page 3 is requested, while currentPage 3 stops with
                // no more data.
                courseData?.let { field ->
                    val totalPage = field.catalog?.maxPage ?: run {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                        return
                    }
                    if (currentPage < totalPage) {
                        currentPage++
                        mPresenter.loadCourseDetails(field.courseId, currentPage, sortType)
                        // finishLoadMoreWithNoMoreData runs only when finishLoadMore() returns null.
                        refreshLayout.finishLoadMore() ?: refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                } ?: refreshLayout.finishLoadMoreWithNoMoreData()
            }
        })
        // Tracks whether the play bar is shown, so each change of scroll direction posts only one
        // event instead of one per scroll tick.
        var isShow = true
        // 根据滚动位置切换列表的嵌套滑动
        this@TableContentFragment.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->

            if (scrollY == view.getChildAt(0).measuredHeight - view.getMeasuredHeight()) {
                tableRecyclerview.setNestedScrollingEnabled(true)
            }
            if (scrollY == 0) {
                tableRecyclerview.setNestedScrollingEnabled(false)
            }
            // Runs on every scroll event after the two checks above and sets the final value:
            // nested scrolling of the list is on only while scrollY is growing.
            tableRecyclerview.isNestedScrollingEnabled = scrollY > oldScrollY


            // Play bar events are posted only while the shared play state's isPlay equals 2.
            if (PlayNotification.playParams.isPlay == 2) {
                if (scrollY > oldScrollY && isShow) {
                    isShow = false
                    RxUtil.post(R.id.activity_play_bar_scroll_down.toString())
                } else if (scrollY < oldScrollY && !isShow) {
                    isShow = true
                    RxUtil.post(R.id.activity_play_bar_scroll_up.toString())
                }
            }
        })

        courseData.let {
            if (it != null) {
                // The course type chooses the row binder: 1 uses the audio binder and 3 the video
                // binder, both sharing the fragment's disposables. Any other type wraps each row
                // in CourseDetailsCatalogBeanResult for CourseDetailsCatalogAdapter.
                when (it.type) {
                    1 -> {

                        adapter?.register(
                            CourseDetailsCatalogBean::class.java,
                            TableContentAudio(disposables)
                        )
                        var index = 0
                        it.catalog?.list?.let { list ->
                            for (item in list) {
                                items.add(item)
                                if (it.chapter_id == item.id) {
                                    chapterIndex = index
                                }
                                index++
                            }
                        }
                    }
                    3 -> {
                        adapter?.register(
                            CourseDetailsCatalogBean::class.java,
                            TableContentVideo(disposables)
                        )
                        var index = 0
                        it.catalog?.list?.let { list ->
                            for (item in list) {
                                items.add(item)
                                if (it.chapter_id == item.id) {
                                    chapterIndex = index
                                }
                                index++
                            }
                        }
                    }
                    else -> {
                        adapter?.register(
                            CourseDetailsCatalogBeanResult::class.java,
                            CourseDetailsCatalogAdapter()
                        )
                        var index = 0
                        it.catalog?.list?.let { list ->
                            for (item in list) {
                                items.add(CourseDetailsCatalogBeanResult(item))
                                if (it.chapter_id == item.id) {
                                    chapterIndex = index
                                }
                                index++
                            }
                        }

                    }
                }
                // layoutManager is only assigned in this branch, so scrollToChapter must not run
                // before courseData has been set here. Otherwise the lateinit access throws.
                layoutManager = LinearLayoutManager(context)
                layoutManager.orientation = RecyclerView.VERTICAL
                tableRecyclerview.layoutManager = layoutManager
                tableRecyclerview.adapter = adapter
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
            } else {
                mPresenter.loadCourseDetails(courseId, currentPage, sortType)
            }
        }

    }

    /**
     * Treats targetId as an adapter position. For example, with rows 4 to 9 visible and a target
     * of 6, it takes child 6 - 4 = 2 and scrolls by that child's top so the row lands at the top.
     * A target at or above the first visible row jumps straight to it. A target below the last
     * visible row jumps to the row before it and sets pendingScroll.
     */
    private fun scrollToChapter(targetId: Int) {
        isScrolling = true
        val firstVisible: Int = layoutManager.findFirstVisibleItemPosition()
        val lastVisible: Int = layoutManager.findLastVisibleItemPosition()
        //查到目标中
        if (targetId <= firstVisible) {
            tableRecyclerview.scrollToPosition(targetId)
        } else if (targetId <= lastVisible) {
            val movePosition: Int = targetId - firstVisible
            val top = tableRecyclerview.getChildAt(movePosition).top
            tableRecyclerview.scrollBy(0, top)
        } else {
            LogUtil.logChunked("333333333333333333333--" + targetId)
            tableRecyclerview.scrollToPosition(targetId - 1)
            pendingScroll = true
        }
    }


    private fun bindRxEvents(data: CourseDetailsData) {

        // All subscriptions are added to disposables. The string handlers close over data, the
        // instance passed in here, so a courseData replaced later by onResponseCourseDetails is
        // not seen by them.
        RxUtil.subscribe(String::class.java, disposables) {
            // Sort toggle event, posted by sortImg's click. Each event flips isReverseSort and
            // sortType, restarts paging at page 1, shows the loading state and clears the
            // no-more-data flag, so load-more works again for the new order.
            if (it == "2131362607") {
                if (isReverseSort) {
                    isReverseSort = false
                    sortType = 1
                    currentPage = 1
                    (findCachedView(R.id.activity_jm_table_content_statusView) as StatusView).showLoading()
                    smartRefreshLayout.resetNoMoreData()
                    mPresenter.loadCourseDetails(data.courseId, currentPage, sortType)
                } else {
                    isReverseSort = true
                    sortType = 2
                    currentPage = 1
                    (findCachedView(R.id.activity_jm_table_content_statusView) as StatusView).showLoading()
                    smartRefreshLayout.resetNoMoreData()
                    mPresenter.loadCourseDetails(data.courseId, currentPage, sortType)
                }
            }

            if (it == "2131362606") {
                LogUtil.logChunked("JM_刷新正在播放列表")
            }

            if (it == "2131362612") {
                LogUtil.logChunked("继续播放：接收到继续播放信息")
                // Uses the rows of the data captured here, not any catalog loaded later.
                data.catalog?.list?.let { it1 -> continuePlayAudio(it1, data.courseId.toString()) }
            }
            if (it == "2131362616") {
                LogUtil.logChunked("继续播放视频：接收到继续播放视频信息")

                openVideoChapter(data.courseId.toString())
            }
            // Reload request, delegated to refreshPage.
            if (it == "2131362384") {
                refreshPage()
            }


        }


        RxUtil.subscribe(PlayBackResult::class.java, disposables) {
            // A non-empty list replaces what the adapter shows, but the items field is left as it
            // was, so the next rebuild from items brings back the old rows.
            if (!it.data.isEmpty()) {
                if (adapter != null) {
                    adapter?.setItems(it.data)
                    adapter?.notifyDataSetChanged()
                } else {
                    adapter?.setItems(it.data)
                    adapter?.notifyDataSetChanged()
                }
            }

        }


        RxUtil.subscribe(DownloadConfig.DownloadResume::class.java, disposables) {

            // Ignored while the fragment is paused. Otherwise it rebuilds items from the current
            // courseData field (not the captured data), and only the row whose id matches the
            // event's chapter_id gets isDownListener set to true. Course types other than 1 and 3
            // are not rebuilt.
            if (!isPaused) {
                when (data.type) {
                    1 -> {
                        LogUtil.logChunked("接收下载通知刷新音频adapter")
                        items.clear()
                        courseData?.catalog?.list?.let { list ->
                            list.forEach { item ->
                                item.isDownListener = it.chapter_id.toInt() == item.id
                                items.add(item)
                            }
                            adapter?.setItems(items)
                            adapter?.notifyDataSetChanged()
                        }
                    }
                    3 -> {
                        LogUtil.logChunked("接收下载通知刷新纯视频adapter")
                        items.clear()
                        courseData?.catalog?.list?.let { list ->
                            list.forEach { item ->

                                item.isDownListener = it.chapter_id.toInt() == item.id
                                items.add(item)
                            }
                            adapter?.setItems(items)
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }

            }

        }
    }

    /**
     * Without courseData, the playType is 0, which falls to the branch that hides both play
     * layouts. For types 1 and 3, a missing play record greys out the continue button and adds no
     * click listener.
     */
    private fun setupDownloadButtons() {
        val param = courseData?.let { TableResult(it.type, courseId) } ?: TableResult(
            0,
            courseId
        )
        val commonBean = courseData?.common
        // Local to this call and captured by the sort click listener. It only tracks which icon to
        // show and starts false each time, independent of isReverseSort.
        var sortFlag = false
        when (param.playType) {
            1 -> {
                vgonePlayLayout.visibility = View.VISIBLE
                tgonePlayLayout.visibility = View.VISIBLE

                if (dbUtil.queryPlayRecord(param.course_id) == null) {
                    titleWaitPlayImg.setImageResource(R.mipmap.icon_course_play_start_hui)
                } else {
                    titleWaitPlayImg.setImageResource(R.mipmap.icon_course_play_start)
                    titleWaitPlayImg.setOnClickListener {

                        if (!isContinuePlay) {
                            RxUtil.post("2131362612")
                        } else {
                            isContinuePlay = true
                            titleWaitPlayImg.setImageResource(R.mipmap.icon_course_play_start)
                            RxUtil.post(PlayConfig.ServiceMutlitype(2))
                        }

                    }
                }

                commonBean?.let {
                    // courseFlag 1 (audio) depends only on the stored isVip value: 1 allows
                    // downloading; -1, 0 and 2 show the buy dialog; any other value leaves the
                    // image and listener as they were. Flag 2 depends on isBuy, and flag 0 always
                    // allows downloading.
                    when (it.courseFlag) {

                        1 -> {
                            val checkVip = createDialogBuilder(requireContext()).getInt(StorageKeys.isVip)
                            when (checkVip) {
                                1 -> {
                                    titleAllDownImg.setImageResource(R.mipmap.icon_course_down_all_start)
                                    titleAllDownImg.setOnClickListener {
                                        openEveryDownload(param)
                                    }
                                }
                                -1, 0, 2 -> {
                                    titleAllDownImg.setImageResource(R.mipmap.icon_course_down_all_paus)
                                    titleAllDownImg.setOnClickListener {
                                        showBuyDialog(param.course_id.toString())
                                    }
                                }

                            }

                        }
                        2 -> {
                            if (it.isBuy) {
                                titleAllDownImg.setImageResource(R.mipmap.icon_course_down_all_start)
                                titleAllDownImg.setOnClickListener {
                                    openEveryDownload(param)
                                }
                            } else {
                                titleAllDownImg.setImageResource(R.mipmap.icon_course_down_all_paus)
                                titleAllDownImg.setOnClickListener {
                                    showBuyDialog(param.course_id.toString())
                                }
                            }

                        }

                        0 -> {
                            titleAllDownImg.setImageResource(R.mipmap.icon_course_down_all_start)
                            titleAllDownImg.setOnClickListener {
                                openEveryDownload(param)
                            }

                        }
                    }

                }



            }
            3 -> {
                vgonePlayLayout.visibility = View.VISIBLE
                tgonePlayLayout.visibility = View.VISIBLE
                if (dbUtil.queryPlayRecord(param.course_id) == null) {
                    titleWaitPlayImg.setImageResource(R.mipmap.icon_course_play_start_hui)
                } else {
                    titleWaitPlayImg.setImageResource(R.mipmap.icon_course_play_start)
                    titleWaitPlayImg.setOnClickListener {

                        RxUtil.post("2131362616")
                    }
                }

                commonBean?.let {
                    // For video, courseFlag 1 allows downloading when the course is bought or when
                    // isVip is 1; otherwise it shows the buy dialog.
                    when (it.courseFlag) {
                        1 -> {
                            val checkVip = createDialogBuilder(requireContext()).getInt(StorageKeys.isVip)
                            if (it.isBuy) {
                                titleAllDownImg.setImageResource(R.mipmap.icon_course_down_all_start)
                                titleAllDownImg.setOnClickListener {
                                    openEveryDownload(param)
                                }
                            } else {
                                if (checkVip == 1) {
                                    titleAllDownImg.setImageResource(R.mipmap.icon_course_down_all_start)
                                    titleAllDownImg.setOnClickListener {
                                        openEveryDownload(param)
                                    }
                                } else {
                                    titleAllDownImg.setImageResource(R.mipmap.icon_course_down_all_paus)
                                    titleAllDownImg.setOnClickListener {
                                        showBuyDialog(param.course_id.toString())
                                    }
                                }
                            }

                        }
                        2 -> {
                            if (it.isBuy) {
                                titleAllDownImg.setImageResource(R.mipmap.icon_course_down_all_start)
                                titleAllDownImg.setOnClickListener {
                                    openEveryDownload(param)
                                }
                            } else {
                                titleAllDownImg.setImageResource(R.mipmap.icon_course_down_all_paus)
                                titleAllDownImg.setOnClickListener {
                                    showBuyDialog(param.course_id.toString())
                                }
                            }
                        }
                        0 -> {
                            titleAllDownImg.setImageResource(R.mipmap.icon_course_down_all_start)
                            titleAllDownImg.setOnClickListener {
                                openEveryDownload(param)
                            }
                        }
                    }

                }


            }
            else -> {
                vgonePlayLayout.visibility = View.GONE
                tgonePlayLayout.visibility = View.GONE


            }
        }

        // Posts the sort event, which this fragment's own subscription handles as a reload, and
        // then swaps the icon.
        sortImg.setOnClickListener{
            RxUtil.post("2131362607")
            if (sortFlag){
                sortFlag = false
                sortImg.setImageResource(R.mipmap.icon_course_details_positive)
            }else{
                sortFlag = true
                sortImg.setImageResource(R.mipmap.icon_course_details_reverse)
            }
        }

    }


    /** Reloads the catalog from page 1 in the current sort order. */
    private fun refreshPage() {
        currentPage = 1
        smartRefreshLayout.resetNoMoreData()
        mPresenter.loadCourseDetails(courseId, currentPage, sortType)
    }

    /**
     * The download screen gets the play type and the numeric course id, taken from the TableResult
     * built in setupDownloadButtons.
     */
    private fun openEveryDownload(param: TableResult) {
        ActivityLauncher.startActivity(
            requireActivity(), EveryDownloadActivity::class.java,
            arrayOf<Pair<String, Any?>>(
                ZDActivity.key1 to param.playType,
                ZDActivity.key2 to param.course_id
            )
        )
    }



    /**
     * Finds the rows whose id equals the saved record's chapter id. It fills the global
     * PlayNotification.playParams from that row and the shared details, then opens the audio
     * player at the saved length. details!! throws unless bindCourseDetails has linked the row. A
     * launch happens for every matching row, so duplicate ids would open the player more than
     * once.
     */
    fun continuePlayAudio(playResult: List<CourseDetailsCatalogBean>, course_id: String) {
        LogUtil.logChunked("继续播放：播放信息》》courseId》：#################$course_id")
        for (courseInfo in playResult) {
            LogUtil.logChunked("继续播放：播放信息》》courseInfo》：#################" + courseInfo.id)
        }
        val dbChapter = dbUtil.queryPlayRecord(course_id.toLong())
        LogUtil.logChunked("继续播放：播放信息：#################$dbChapter")

        if (dbChapter != null) {
            for (courseInfo in playResult) {
                if (dbChapter.bean.chapterId == courseInfo.id.toLong()) {
                    LogUtil.logChunked("继续播放：>>>>>>>>>>开始继续播放报错的章节")
                    PlayNotification.playParams.url = courseInfo.audioUrl
                    PlayNotification.playParams.title = courseInfo.title
                    PlayNotification.playParams.time = courseInfo.audioTime
                    PlayNotification.playParams.course_name = courseInfo.details!!.course_title
                    PlayNotification.playParams.pic =
                        courseInfo.details!!.course_masterImgUrl
                    PlayNotification.playParams.courseId = course_id

                    ActivityLauncher.startActivity(
                        context!!,
                        JMPlayAudioActivity::class.java,
                        arrayOf<Pair<String, Any?>>(
                            ZDActivity.key3 to dbChapter.bean.chapterId.toString(),
                            ZDActivity.key4 to 0,
                            ZDActivity.key5 to dbChapter.bean.playLength
                        )
                    )
                }
            }

        } else {

            LogUtil.logChunked("青木课程播放信息：当前课程没有播放记录")

            ToastHelper.showText("当前课程没有播放记录")
        }


    }


    /**
     * Order matters: items is cleared before initRecycler refills it, and bindCourseDetails runs
     * before it so rows already carry details. setupDownloadButtons runs last because it reads the
     * views and courseData. Event subscriptions are made only when courseData was set before this
     * point.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        downInfoList = dbUtil.getDownInfoList()
        items.clear()
        initViews()
        courseData?.let {
            bindRxEvents(it)
        }
        bindCourseDetails()
        initRecycler()
        setupDownloadButtons()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,saveState: Bundle?,): View {
        return inflater.inflate(R.layout.activity_jm_table_content, container, false)
    }


    /**
     * Writes back each download record loaded in onActivityCreated. Nothing is written if that
     * list is null.
     */
    override fun onDestroy() {
        super.onDestroy()
        downInfoList?.let {
            for (downInfo in it) {
                dbUtil.updateDownInfo(downInfo)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Makes the download-resume handler skip its rebuild until onResume clears the flag.
        isPaused = true
    }



    /**
     * Code 1 with data shows the content. Page 1 replaces courseData and items and rebinds the
     * details. Later pages attach the shared details to each new row and append it to items, and
     * for types 1 and 3 also to courseData's catalog list, so the continue-play and download paths
     * see it. Any other result shows the empty state and a toast.
     */
    override fun onResponseCourseDetails(result: CourseDetailsResult) {
        if (result.code == 1 && result.data != null) {
            (findCachedView(R.id.activity_jm_table_content_statusView) as StatusView) .showContent()

            // currentPage is already 1 after a sort or refresh, so those reloads take this replace
            // path, while load-more pages take the append path.
            if (currentPage == 1) {
                items.clear()
                courseData = result.data
                bindCourseDetails()
                when (courseData?.type) {
                    1 -> {
                        result.data?.catalog?.list?.let { list ->
                            for (item in list) {
                                items.add(item)
                            }
                        }
                        RxUtil.post("2131362605")
                        adapter?.setItems(items)
                        adapter?.notifyDataSetChanged()
                    }
                    3 -> {
                        result.data?.catalog?.list?.let { list ->
                            for (item in list) {
                                items.add(item)
                            }
                        }
                        RxUtil.post("2131362605")
                        adapter?.setItems(items)
                        adapter?.notifyDataSetChanged()
                    }
                    else -> {
                        result.data?.catalog?.list?.let { list ->
                            for (item in list) {
                                items.add(CourseDetailsCatalogBeanResult(item))
                            }
                        }
                        adapter?.setItems(items)
                        adapter?.notifyDataSetChanged()
                    }
                }
            } else {
                when (courseData?.type) {
                    1 -> {
                        var index = 0
                        result.data?.catalog?.list?.let { list ->
                            for (item in list) {
                                item.details = commonDetails
                                items.add(item)
                                courseData?.catalog?.list?.add(item)
                                if (result.data?.chapter_id == item.id) {
                                    chapterIndex = index
                                }
                                index++
                            }
                        }
                        RxUtil.post("2131362605")
                        adapter?.setItems(items)
                        adapter?.notifyDataSetChanged()
                    }
                    3 -> {
                        var index = 0
                        result.data?.catalog?.list?.let { list ->
                            for (item in list) {
                                item.details = commonDetails
                                items.add(item)
                                courseData?.catalog?.list?.add(item)
                                if (result.data?.chapter_id == item.id) {
                                    chapterIndex = index
                                }
                                index++
                            }
                        }
                        RxUtil.post("2131362605")
                        adapter?.setItems(items)
                        adapter?.notifyDataSetChanged()
                    }
                    else -> {
                        var index = 0
                        result.data?.catalog?.list?.let { list ->
                            for (item in list) {
                                item.details = commonDetails
                                items.add(CourseDetailsCatalogBeanResult(item))
                                if (result.data?.chapter_id == item.id) {
                                    chapterIndex = index
                                }
                                index++
                            }
                        }
                        adapter?.setItems(items)
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        } else {
            (findCachedView(R.id.activity_jm_table_content_statusView) as StatusView).showStatus("暂无数据",R.mipmap.icon_default_shop_place)

            ToastHelper.showText("数据获取异常")
        }
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        LogUtil.logChunked("课程详情列表布局：onResume")
    }

    override fun onStart() {
        super.onStart()
        setActivityName("TableContentFragment")
    }


    /**
     * Maps view ids to views found in the current layout. It is cleared when the view is destroyed
     * so that views from an old layout are not reused.
     */
    private val cachedViews = mutableMapOf<Int, View?>()


    override fun clearViewCache() {
        cachedViews.clear()
    }

    /**
     * getOrPut treats a stored null like a missing key, so an id that was not found is looked up
     * again on the next call instead of staying null.
     */
    override fun findCachedView(viewId: Int): View? =
        cachedViews.getOrPut(viewId) {
            this.view?.findViewById<View>(viewId)
        }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }


}

/*
 * Shows a course's chapter catalog in one RecyclerView and starts audio or video playback from it.
 * Catalog data either arrives through updateCourseDetails before lazy loading and is bound by
 * loadData, or comes page by page from the presenter into onResponseCourseDetails, where page 1
 * rebuilds the lists and later pages append to them. The course type picks one of three
 * MultiTypeAdapters: 1 for audio, 3 for pure audio, anything else for the video result rows.
 * bindPlayEvents listens for string events posted through RxUtil, such as sort, refresh, play-list
 * rebuild and resume. Resume requests read the last play record from DbDownUtil and fill
 * PlayStatusHolder before opening the audio or video screen.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.b.d_2
import com.scwang.smartrefresh.layout.b.e_2
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zd.university.library.AppLogger
import com.zd.university.library.HttpClient
import com.zd.university.library.ToastUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.AppConfig
import com.obviren.university.app.R
import com.obviren.university.app.app.jm_base.BaseJMLazyFragment
import com.obviren.university.app.app.play.PlayAudioActivity
import com.obviren.university.app.app.tab.course.course_details_jm.JM_CourseDetailsCatalogBean
import com.obviren.university.app.app.tab.course.course_details_jm.JM_CourseDetailsCatalogBeanGeneral
import com.obviren.university.app.app.tab.course.course_details_jm.JM_CourseDetailsCatalogBeanResult
import com.obviren.university.app.app.tab.course.course_details_jm.JM_CourseDetailsData
import com.obviren.university.app.app.tab.course.course_details_jm.JM_CourseDetailsResult
import com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent.adapter.CatalogResultViewBinder
import com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent.adapter.JM_TableContentAudio
import com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent.adapter.JM_TableContentPureAudio
import com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent.model.JM_PlayBackResult
import com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent.model.JM_TableResult
import com.obviren.university.app.app.tab.course.course_details_jm.video_chapter.VideoChapterActivity
import com.obviren.university.app.rxdownload.db.DbDownUtil
import com.obviren.university.app.rxdownload.download.DownInfoResult.DownInfoResult
import com.obviren.university.app.util.PlayStatusHolder
import com.obviren.university.app.view.ZDActivity
import io.reactivex.disposables.CompositeDisposable
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.startActivity

/**
 * The fragment serves as the presenter's view. The presenter reports its reply to
 * requestCourseDetails back through onResponseCourseDetails.
 */
class JM_TableContentFragment : BaseJMLazyFragment<TableContentContract.TableContentView, TableContentContract.TableContentPresenter>(), TableContentContract.TableContentView {

    /**
     * Created when the fragment is constructed, using request() from the base class. setPresenter
     * can replace it, and every catalog request goes through getPresenter.
     */
    private var presenter: TableContentContract.TableContentPresenter = TableContentPresenterImpl(request())

    override fun setPresenter(presenter: TableContentContract.TableContentPresenter) {
        this.presenter = presenter
    }

    override fun getPresenter(): TableContentContract.TableContentPresenter {
        return presenter
    }

    /**
     * Set in onActivityCreated before downInfoList is filled. Because of that order, a non-null
     * downInfoList in onDestroy guarantees this is initialized.
     */
    lateinit var  dbUtil: DbDownUtil

    /**
     * Built in onCreateView. Every later use of recyclerView, refreshLayout or scrollView depends
     * on that having run first.
     */
    lateinit var ui: TableContentUi<JM_TableContentFragment>

    /**
     * Stays null until updateCourseDetails or a successful page-1 response sets it. Load-more and
     * loadData treat null as "nothing to show".
     */
    var courseDetails : JM_CourseDetailsData? = null

    var position = 0

    /**
     * Only one of these three adapters is attached at a time, chosen by course type. The
     * JM_PlayBackResult handler reads a non-null adapter as meaning the audio type is active.
     */
    var adapter: MultiTypeAdapter? = null
    var resultAdapter: MultiTypeAdapter? = null
    var pureAudioAdapter: MultiTypeAdapter? = null

    /**
     * false means natural top-to-bottom order. The sort event flips it each time it arrives.
     */
    var sortReverse: Boolean = false

    /**
     * Assigned only when an adapter is attached. The sort event reads it, so that event must not
     * arrive before a list has been bound.
     */
    lateinit var layoutManager: LinearLayoutManager

    /**
     * A snapshot of all download records taken at onActivityCreated. onDestroy writes each record
     * back.
     */
    var downInfoList: List<DownInfoResult>? = null

    /**
     * One shared instance. Every chapter's details field points at this same object, so a later
     * overwrite of a field shows up on all chapters at once.
     */
    var details = JM_CourseDetailsCatalogBeanGeneral()

    /**
     * 1-based catalog page. onResponseCourseDetails compares it with 1 to choose between resetting
     * the lists and appending to them.
     */
    var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = TableContentUi()
        return ui.createView(AnkoContext.create(context, this))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        AppLogger.log("table懒加载：onActivityCreated")
        // Both the database helper and the download snapshot must be set before onDestroy can run
        // its write-back.
        dbUtil = DbDownUtil.getInstance()// 数据库工具类
        downInfoList = dbUtil.queryDownAll()


        // Copies course-level fields onto the shared details object and links it to every chapter.
        // If common is null, the image, subhead, teacher, title and isFree fields keep whatever
        // values they held before.
        if (courseDetails!=null){
            if (courseDetails!!.catalog != null){
                for (t in courseDetails?.catalog!!.list) {
                    details.course_id = courseDetails!!.courseId
                    details.course_type = courseDetails!!.type
                    if (courseDetails!!.common!=null){
                        details.course_masterImgUrl = courseDetails!!.common!!.masterImgUrl
                        details.course_subhead = courseDetails!!.common!!.subhead

                        if (courseDetails!!.common!!.teacherInfo!=null){
                            details.course_tName = courseDetails!!.common?.teacherInfo!!.name
                            details.course_tTitle = courseDetails!!.common?.teacherInfo!!.title
                        }
                        details.course_title = courseDetails!!.common!!.title
                        details.course_isFree = courseDetails!!.common!!.isFree
                    }
                    t.details = details
                }
            }
        }


        // Resets the audio list before any adapter is built, so loadData starts from an empty list
        // here.
        audioItems = Items()


        // Subscriptions are made only if the catalog exists at this point. They are added to
        // compositeDisposable(), so they last as long as that composite does.
        if (null != courseDetails){
            if (courseDetails?.catalog != null){
                //选集事件
                bindPlayEvents(courseDetails?.catalog!!.list,courseDetails!!, context, compositeDisposable())
            }


        }

        ui.refreshLayout.r(false)
        ui.refreshLayout.i(true)
        ui.refreshLayout.d(true)
        ui.refreshLayout.k(true)
        ui.refreshLayout.t(false)
        ui.refreshLayout.m(true)

        ui.refreshLayout.a(object : d_2, e_2 {
            override fun a(refreshLayout: j) {
                if (courseDetails != null){
                    // Requests the next page only while page is below maxPage. With maxPage 3, two
                    // pulls request pages 2 and 3, and the third pull takes the else branch.
                    // Requires catalog to be non-null.
                    if (page < courseDetails!!.catalog!!.maxPage){
                        // The page is incremented before the request, so the reply sees page > 1
                        // and takes the append branch.
                        page ++
                        getPresenter().requestCourseDetails(courseDetails!!.courseId ,page)
                        refreshLayout.g()
                    }else{
                        refreshLayout.i()
                    }
                }else{
                    refreshLayout.i()
                }
            }

            override fun b(refreshLayout: j) {

            }

        })
        // Remembers whether the play bar was last shown. Only a change of state posts an event, so
        // steady scrolling in one direction posts once.
        var barVisible= true
        ui.scrollView.setOnScrollChangeListener {view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            val child = view.getChildAt(0)
            if (scrollY == child.measuredHeight - view.measuredHeight){
                ui.recyclerView.isNestedScrollingEnabled = true
            }
            // Lets the inner list take nested scrolling while the outer view scrolls down or stays
            // still, and blocks it while scrolling up.
            ui.recyclerView.isNestedScrollingEnabled = scrollY >= oldScrollY
            if (PlayStatusHolder.playParams().isPlay == 2){//显示底部条时，滑动隐藏和恢复
                // Example: scrollY 300 after 200 posts scroll_down once. Any later downward
                // scrolls post nothing until an upward move posts scroll_up.
                if (scrollY > oldScrollY){
                    //向下滑动
                    if (barVisible){
                        barVisible = false
                        RxUtil.post(R.id.activity_play_bar_scroll_down.toString())
                    }
                }

                if (scrollY < oldScrollY){
                    //向上滑动
                    if (!barVisible) {
                        barVisible = true
                        RxUtil.post(R.id.activity_play_bar_scroll_up.toString())
                    }
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs only if the query at onActivityCreated returned a list. Each record is written back
        // one at a time.
        if (downInfoList!=null){
            for (result in downInfoList!!) {
                dbUtil.update(result)
            }
        }
    }


    /**
     * Code 1 counts as success; any other code only shows a toast. On page 1, courseDetails is
     * replaced by result.data, the shared details object is restamped, and the lists are rebuilt.
     * Later pages append to the existing lists.
     */
    override fun onResponseCourseDetails(result: JM_CourseDetailsResult) {
        if (result.code == 1){
            if (page == 1){
                // Cleared here. It is filled again only when the course_detail_recy_id event is
                // received.
                playList  = ArrayList()
                audioItems = Items()
                resultItems = Items()
                pureAudioItems = Items()
                courseDetails = result.data
                for (t in courseDetails?.catalog!!.list) {
                    details.course_id = courseDetails!!.courseId
                    details.course_type = courseDetails!!.type
                    if (courseDetails!!.common!=null){
                        details.course_masterImgUrl = courseDetails!!.common!!.masterImgUrl
                        details.course_subhead = courseDetails!!.common!!.subhead

                        if (courseDetails!!.common!!.teacherInfo!=null){
                            details.course_tName = courseDetails!!.common?.teacherInfo!!.name
                            details.course_tTitle = courseDetails!!.common?.teacherInfo!!.title
                        }
                        details.course_title = courseDetails!!.common!!.title
                        details.course_isFree = courseDetails!!.common!!.isFree
                    }
                    t.details = details
                }

                // Passes the course type and id to the UI for the table header. This is repeated
                // in loadData.
                ui.bindTableResult(context, JM_TableResult(courseDetails!!.type,courseDetails!!.courseId))
                //页签与播放相关
                if (courseDetails!!.type == 1) {
                    //1：音频
                    if (adapter == null) {
                        // The adapter is created only once. A later page-1 response reuses it with
                        // the freshly reset list passed in through items.
                        adapter  = MultiTypeAdapter(audioItems)
                        adapter?.register(JM_CourseDetailsCatalogBean::class.java, JM_TableContentAudio(compositeDisposable(), RxPermissions(this)))
                        // Nested scrolling starts disabled. After that, the scroll listener in
                        // onActivityCreated toggles it.
                        ui.recyclerView.isNestedScrollingEnabled = false
                        layoutManager = LinearLayoutManager(context)
                        layoutManager.orientation = LinearLayoutManager.VERTICAL
                        ui.recyclerView.layoutManager = layoutManager
                        ui.recyclerView.adapter = adapter
                    }
                    for (t in courseDetails?.catalog!!.list) {
                        audioItems.add(t)
                    }
                    adapter?.items = audioItems
                    adapter?.notifyDataSetChanged()
                }else if (courseDetails!!.type == 3){
                    // 纯音频
                    if (pureAudioAdapter == null){
                        pureAudioAdapter  = MultiTypeAdapter(pureAudioItems)
                        pureAudioAdapter?.register(JM_CourseDetailsCatalogBean::class.java, JM_TableContentPureAudio(compositeDisposable(), RxPermissions(this)))
                        ui.recyclerView.isNestedScrollingEnabled = false
                        layoutManager = LinearLayoutManager(context)
                        layoutManager.orientation = LinearLayoutManager.VERTICAL
                        ui.recyclerView.layoutManager = layoutManager
                        ui.recyclerView.adapter = pureAudioAdapter
                    }
                    for (t in courseDetails?.catalog!!.list) {
                        pureAudioItems.add(t)
                    }
                    pureAudioAdapter?.items = pureAudioItems
                    pureAudioAdapter?.notifyDataSetChanged()
                } else{
                    //视频
                    if (resultAdapter == null) {
                        resultAdapter  = MultiTypeAdapter(resultItems)
                        resultAdapter?.register(JM_CourseDetailsCatalogBeanResult::class.java, CatalogResultViewBinder())
                        ui.recyclerView.isNestedScrollingEnabled = false
                        layoutManager = LinearLayoutManager(context)
                        layoutManager.orientation = LinearLayoutManager.VERTICAL
                        ui.recyclerView.layoutManager = layoutManager
                        ui.recyclerView.adapter = resultAdapter
                    }
                    for (t in courseDetails?.catalog!!.list) {
                        // Video chapters are wrapped in JM_CourseDetailsCatalogBeanResult, the
                        // only type registered on resultAdapter.
                        resultItems.add(JM_CourseDetailsCatalogBeanResult(t))
                    }
                    resultAdapter?.items = resultItems
                    resultAdapter?.notifyDataSetChanged()
                }
            }
            else {
                // For types 1 and 3, each new chapter is added both to the item list and to
                // courseDetails.catalog.list. This lets a play list rebuilt from the catalog
                // include the later pages.
                if (courseDetails!!.type == 1){
                    //1：音频
                    for (t in result.data!!.catalog?.list!!) {
                        audioItems.add(t)
                        // Links the new chapter to the same shared details object used by the
                        // page-1 chapters.
                        t.details = details
                        courseDetails?.catalog!!.list.add(t)
                    }
                    // This fragment's own subscription in bindPlayEvents receives the event and
                    // rebuilds PlayStatusHolder's play list from the grown catalog.
                    RxUtil.post(R.id.course_detail_recy_id.toString())
                    adapter?.items = audioItems
                    adapter?.notifyDataSetChanged()
                }else if (courseDetails!!.type == 3){
                    //3：纯音频
                    for (t in result.data!!.catalog?.list!!) {
                        pureAudioItems.add(t)
                        t.details = details
                        courseDetails?.catalog!!.list.add(t)
                    }
                    RxUtil.post(R.id.course_detail_recy_id.toString())
                    pureAudioAdapter?.items = pureAudioItems
                    pureAudioAdapter?.notifyDataSetChanged()
                } else{
                    //视频
                    for (t in result.data!!.catalog?.list!!) {
                        t.details = details
                        resultItems.add(JM_CourseDetailsCatalogBeanResult(t))
                    }
                    resultAdapter?.items = resultItems
                    resultAdapter?.notifyDataSetChanged()
                }
            }
        }else{
            ToastUtil.show("数据获取异常")
        }
    }


    //懒加载
    override fun onStart() {
        super.onStart()
        setLazyLoadForParentTab("JM_TableContentFragment")
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    /**
     * Runs from the base class's lazy load. When a catalog is present, it builds a new adapter for
     * the type and appends the catalog to the current item list; the page-1 reset is not repeated
     * here. When courseDetails exists but has no catalog, it requests the current page. When
     * courseDetails is null, nothing happens.
     */
    override fun loadData() {//加载数据
        if (courseDetails != null && courseDetails!!.catalog != null) {

            AppLogger.log("table懒加载：loadData有数据")

            ui.bindTableResult(context, JM_TableResult(courseDetails!!.type,courseDetails!!.courseId))

            //页签与播放相关
            if (courseDetails!!.type == 1) {
                //1：音频
                adapter  = MultiTypeAdapter(audioItems)
                adapter?.register(JM_CourseDetailsCatalogBean::class.java, JM_TableContentAudio(compositeDisposable(),RxPermissions(this)))
                ui.recyclerView.isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(context)
                layoutManager.orientation = LinearLayoutManager.VERTICAL
                ui.recyclerView.layoutManager = layoutManager
                ui.recyclerView.adapter = adapter

                for (t in courseDetails?.catalog!!.list) {
                    audioItems.add(t)
                }
                adapter?.items = audioItems
                adapter?.notifyDataSetChanged()
            }else if (courseDetails!!.type == 3){
                // 纯音频
                pureAudioAdapter  = MultiTypeAdapter(pureAudioItems)
                pureAudioAdapter?.register(JM_CourseDetailsCatalogBean::class.java, JM_TableContentPureAudio(compositeDisposable(),RxPermissions(this)))
                ui.recyclerView.isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(context)
                layoutManager.orientation = LinearLayoutManager.VERTICAL
                ui.recyclerView.layoutManager = layoutManager
                ui.recyclerView.adapter = pureAudioAdapter

                for (t in courseDetails?.catalog!!.list) {
                    pureAudioItems.add(t)
                }
                pureAudioAdapter?.items = pureAudioItems
                pureAudioAdapter?.notifyDataSetChanged()
            } else{
                //视频
                resultAdapter  = MultiTypeAdapter(resultItems)
                resultAdapter?.register(JM_CourseDetailsCatalogBeanResult::class.java,CatalogResultViewBinder())
                ui.recyclerView.isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(context)
                layoutManager.orientation = LinearLayoutManager.VERTICAL
                ui.recyclerView.layoutManager = layoutManager
                ui.recyclerView.adapter = resultAdapter

                for (t in courseDetails?.catalog!!.list) {
                    resultItems.add(JM_CourseDetailsCatalogBeanResult(t))
                }
                resultAdapter?.items = resultItems
                resultAdapter?.notifyDataSetChanged()
            }
        } else { //懒加载
            AppLogger.log("table懒加载：loadData没有数据")
            // Reached with a non-null courseDetails only when its catalog is null. At start this
            // requests page 1.
            courseDetails?.let { getPresenter().requestCourseDetails(it.courseId, page) }
        }
    }


    /**
     * Only stores the data. Nothing is rebound until onActivityCreated or loadData runs next.
     */
    fun updateCourseDetails(courseData: JM_CourseDetailsData) {
        AppLogger.log("课程详情:更新updateFragment")
        courseDetails = courseData
    }

    /**
     * The audio and pure-audio lists hold chapter beans directly. resultItems holds the wrapped
     * video rows.
     */
    var audioItems: MutableList<Any> = mutableListOf()
    var resultItems: MutableList<Any> = mutableListOf()
    var pureAudioItems: MutableList<Any> = mutableListOf()

    /**
     * The play list most recently built by the course_detail_recy_id event. It is also handed to
     * PlayStatusHolder.
     */
    var playList: ArrayList<JM_CourseDetailsCatalogBean> = ArrayList()

    /**
     * list and data are captured when the subscription is made. After a page-1 response replaces
     * courseDetails, refresh and resume keep using the earlier catalog list, while the play-list
     * event reads the current courseDetails.
     */
    fun bindPlayEvents(list: MutableList<JM_CourseDetailsCatalogBean>,data: JM_CourseDetailsData,context: Context,composite: CompositeDisposable) {

        // The id checks are independent ifs, so each event runs only the branch whose resource id
        // string it equals.
        RxUtil.subscribe(String::class.java, composite) { e ->
            if (e == R.id.course_detail_sort_id.toString()){

                // reverseLayout and stackFromEnd are flipped together, so the reversed list is
                // anchored at its end. Example: chapters 1 to 5 show as 5 to 1 after one sort
                // event and return to 1 to 5 after the next.
                if (sortReverse){//升序 －> 降序
                    layoutManager.reverseLayout = false
                    layoutManager.stackFromEnd = false
                    sortReverse = false
                }else{//降序 －> 升序
                    layoutManager.stackFromEnd = true
                    layoutManager.reverseLayout = true
                    sortReverse = true
                }
                // Reassigning the same manager makes the RecyclerView lay out again with the new
                // flags.
                ui.recyclerView.layoutManager = layoutManager
            }
            if (e == R.id.course_detail_refresh_id.toString()){
                // Only the audio adapter is refreshed. The pure-audio and video adapters are left
                // unchanged.
                if (adapter != null) {
                    adapter?.items = list
                    adapter?.notifyDataSetChanged()
                }
                AppLogger.log("JM_刷新正在播放列表")
            }
            //刷新播放列表
            if (e == R.id.course_detail_recy_id.toString()) {
                // This local shadows the data parameter. A stored member status of 1 puts every
                // chapter in the play list; any other value keeps only chapters with isTry 1.
                // Example: status 0 and isTry values 1, 0, 1, 0 give two chapters.
                val data = HttpClient.getInstance(context).getInt(AppConfig.UserPrefs.memberStatusKey())
                playList  = ArrayList()
                // Dereferences courseDetails without a null check, so it requires courseDetails to
                // be set when this event arrives.
                if (courseDetails!!.catalog != null && !courseDetails!!.catalog!!.list.isEmpty()) {
                    for (bean in courseDetails!!.catalog!!.list) {
                        if (data == 1) {
                            playList.add(bean)
                        } else {
                            if (bean.isTry == 1) {
                                playList.add(bean)
                            }
                        }
                    }
                }

                //播放列表
                PlayStatusHolder.playParams().playRecy = playList

            }
            //继续播放
            if (e == R.id.course_details_play_paus_plays.toString()) {
                AppLogger.log("继续播放：接收到继续播放信息")
                // The course id is passed as a string and parsed back to Long for the database
                // lookup.
                resumePlayback(list,data.courseId.toString())
            }
            //继续播放
            if (e == R.id.course_details_video_play_paus_plays.toString()) {
                AppLogger.log("继续播放视频：接收到继续播放视频信息")
                openVideoChapter(data.courseId.toString())
            }
        }



        //更新章节列表
        RxUtil.subscribe(JM_PlayBackResult::class.java, composite) { e ->

            if (e.data.isNotEmpty()) {
                if (adapter != null) {
                    adapter?.items = e.data
                    adapter?.notifyDataSetChanged()
                } else {
                    resultAdapter?.items = e.data
                    resultAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    //打开视频播放页面
    fun openVideoChapter(courseId :String){

        dbUtil = DbDownUtil.getInstance()//数据库工具类
        val result = dbUtil.queryCarryOnPlay(courseId.toLong())
        AppLogger.log("示例课程：视频播放信息：#################$result")
        //视频id
        if (result != null) {
            // chapterId is converted to Int for the video screen, while the audio path passes it
            // as a String.
            context.startActivity<VideoChapterActivity>(ZDActivity.videoChapterIdKey to result.bean.chapterId.toInt(), ZDActivity.videoPositionKey to result.bean.playPosition)
        }else{
            ToastUtil.show("当前课程没有播放记录")
        }
    }


    //继续播放
    fun resumePlayback(list: MutableList<JM_CourseDetailsCatalogBean>,courseId :String) {
        dbUtil = DbDownUtil.getInstance()//数据库工具类
        AppLogger.log("继续播放：播放信息》》courseId》：#################" + courseId)

        for (bean in list) {
            AppLogger.log("继续播放：播放信息》》courseInfo》：#################" + bean.id)
        }
        val result = dbUtil.queryCarryOnPlay(courseId.toLong())
        AppLogger.log("继续播放：播放信息：#################" + result)
        //音频id
        if (result != null) {
            val data = HttpClient.getInstance(context).getInt(AppConfig.UserPrefs.memberStatusKey())
            for (t in list) {
                if (result.bean.chapterId == t.id){
                    AppLogger.log("继续播放：>>>>>>>>>>开始继续播放报错的章节")
                    PlayStatusHolder.playParams().url = t.audioUrl
                    PlayStatusHolder.playParams().title = t.title
                    PlayStatusHolder.playParams().time = t.audioTime
                    // Requires details to be linked to the chapter, as onActivityCreated and
                    // onResponseCourseDetails do. Otherwise this throws.
                    PlayStatusHolder.playParams().course_name = t.details!!.course_title
                    PlayStatusHolder.playParams().pic = t.details!!.course_masterImgUrl
                    PlayStatusHolder.playParams().collection = t.is_Collection
                    // Marks the item as not downloaded and sets the collection, download and
                    // chapter flags to true for the audio screen.
                    PlayStatusHolder.playParams().download = false
                    PlayStatusHolder.playParams().collectionVG = true
                    PlayStatusHolder.playParams().downloadVG = true
                    PlayStatusHolder.playParams().chapterWVG = true
                    PlayStatusHolder.playParams().courseId = courseId

                    if (list.isNotEmpty()) {
                        val list2 = ArrayList<JM_CourseDetailsCatalogBean>()
                        for (bean in list) {
                            // Applies the same membership rule as the course_detail_recy_id event:
                            // status 1 keeps every chapter, any other status keeps only try
                            // chapters.
                            if (data == 1) {
                                list2.add(bean)
                            } else {
                                if (bean.isTry == 1) {
                                    list2.add(bean)
                                }
                            }
                        }
                        PlayStatusHolder.playParams().playRecy = list2
                        // Opens the audio screen in mode 0 with the saved chapter id and play
                        // position.
                        context.startActivity<PlayAudioActivity>(ZDActivity.audioChapterIdKey to result.bean.chapterId.toString(), ZDActivity.audioModeKey to 0, ZDActivity.audioPositionKey to result.bean.playPosition)
                    }
                }
            }
        }else{
            AppLogger.log("张三课程播放信息：当前课程没有播放记录")
            ToastUtil.show("当前课程没有播放记录")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}

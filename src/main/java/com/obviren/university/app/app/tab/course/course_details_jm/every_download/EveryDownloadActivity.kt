/*
 * Shows a course's chapter catalog as a selectable list so the user can queue chapters for offline
 * caching. onCreate reads the media type and course id from the intent, binds the adapter and
 * refresh listeners, requests page 1 and wires the download button. onResponseCourseDetails
 * replaces or extends detailsData.list, stamps each chapter with the shared myDetails, restores
 * selections from downList and marks chapters already in the download database as notSelect. Item
 * clicks and the select-all toggle rebuild downList and the size summary from detailsData.list,
 * and the download button posts each selected chapter to the download bus. A download-resume
 * subscription repaints the list only while the screen is not paused.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.every_download

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.download_service.DownloadConfig
import com.obviren.university.app.app.download_service.DownloadHelper
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsCatalog
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsCatalogBean
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsCatalogBeanGeneral
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsResult
import com.obviren.university.app.app.tab.my.person_offline.PersonOfflineActivity
import com.obviren.university.app.rxdownload.download.DownInfo
import com.obviren.university.app.rxdownload.download.bean.downInfo.DownInfoResult
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil
import com.obviren.university.app.util.formatSize
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.util.video.StoragePaths
import kotlinx.android.synthetic.main.activity_every_download.*
import java.io.File

/**
 * Acts as the view for EveryDownloadPresenter, which calls back into onResponseCourseDetails with
 * each loaded page.
 */
class EveryDownloadActivity : BaseJMActivity<CourseDetailsContract.CourseDetailsView, CourseDetailsContract.CourseDetailsPresenter>(), CourseDetailsContract.CourseDetailsView {
    /**
     * Set in onPause and cleared in onResume; the DownloadResume subscription checks it and skips
     * list refreshes while paused.
     */
    var isPause: Boolean = false

    var adapter: DiffRecyclerAdapter<CourseDetailsCatalogBean>? = null
    /**
     * Sent with every page request; it stays 0 if the launching intent carries no key2 extra.
     */
    var course_id: Int = 0
    // 传过来的判断是否是音频下载（1：音频，其他：视频）
    var type: Int = 0
    var isSelectAll = false // 是否全选本页
    var isSelectStatus = false
    /**
     * Built with the base class's request object; loadCourseDetails is always called with 1 as its
     * last argument here.
     */
    override var mPresenter: CourseDetailsContract.CourseDetailsPresenter = EveryDownloadPresenter(request)
    // 课程详情的页数
    var downPage = 1
    // 下载记录工具（单例）
    var dbUtil = DownloadDbUtil.getInstance()
    // 下载列表（选中状态）
    var downList: MutableList<CourseDetailsCatalogBean> = mutableListOf()
    // 可选择的章节列表（未添加到缓存的）
    var selectSize: MutableList<CourseDetailsCatalogBean> = mutableListOf()
    // 课程详情
    var detailsData = CourseDetailsCatalog()
    // 外层属性
    var myDetails = CourseDetailsCatalogBeanGeneral()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_every_download)
        // Only the value 1 selects audio sizes and the "音频" label; every other value, including
        // the missing-extra default 0, is treated as video.
        this.type = intent.getIntExtra(ZDActivity.key1, 0)
        this.course_id = intent.getIntExtra(ZDActivity.key2, 0)
        activity_base_back.setOnClickListener { onBackPressed() }
        activity_base_line.visibility = View.GONE
        activity_base_title.text = "全部缓存"

        // Must run before the first request so the adapter exists when the response arrives; every
        // adapter call uses ?. and would silently do nothing otherwise.
        onBindView()
        everyDwonloadSelectLayout.setOnClickListener {
            onSelectAll()
        }
        // The loading view stays until onResponseCourseDetails switches it to content or to the
        // "暂无数据" status.
        activityBaseRecyclerViewStatusView.showLoading()
        mPresenter.loadCourseDetails(course_id, downPage, 1)

        onInitDown()
    }

    override fun onPause() {
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        super.onResume()
        isPause = false
    }

    /**
     * The shared DownloadDbUtil instance is closed after leaving, then a string event is posted on
     * the RxUtil bus.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        dbUtil.close()
        RxUtil.post("2131362611")
    }

    /**
     * 根据章节构建下载信息。
     */
    private fun buildDownInfo(bean: CourseDetailsCatalogBean): DownInfo? {
        // course_type 1 maps to the audio directory and .mp3; any other type maps to the video
        // directory and .mp4. For example, chapter id 42 of an audio course is saved as
        // ilove42.mp3 in StoragePaths.audioDir.
        val dir = if (bean.details.course_type == 1) StoragePaths.audioDir else StoragePaths.videoDir
        val ext = if (bean.details.course_type == 1) "mp3" else "mp4"
        val file = File(dir, "ilove${bean.id}.$ext")
        var downInfo: DownInfo? = null
        // Only course types 1 and 3 build a DownInfo; any other type leaves it null, every
        // following safe-call assignment is skipped and null is returned. For type 3 the video
        // URL, duration and size are stored in the audio* fields.
        when (bean.details.course_type) {
            1 -> {
                downInfo = DownInfo(bean.audioUrl)
                downInfo.audioUrl = bean.audioUrl
                downInfo.audioTime = bean.audioTime
                downInfo.audioSize = bean.audioSize
            }
            3 -> {
                downInfo = DownInfo(bean.videoUrl)
                downInfo.audioUrl = bean.videoUrl
                downInfo.audioTime = bean.videoTime
                downInfo.audioSize = bean.videoSize
            }
        }
        // id and chapterId both hold the chapter id, while infoId holds the course id that links
        // this record to the course's DownInfoResult.
        downInfo?.id = bean.id.toLong()
        downInfo?.setUpdateProgress(true)
        downInfo?.savePath = file.absolutePath
        downInfo?.infoId = bean.details.course_id.toLong()
        downInfo?.chapterId = bean.id
        downInfo?.sort = bean.sort
        downInfo?.`try` = bean.isTry
        downInfo?.title = bean.title
        downInfo?.studyTotal = bean.studyTotal
        downInfo?.releaseTime = bean.releaseTime
        downInfo?.collection = bean.is_Collection
        return downInfo
    }

    /**
     * 保证 DownInfoResult 已存在（首条下载时构造并落库）。
     */
    private fun ensureDownInfoResult(bean: CourseDetailsCatalogBean) {
        // Keeps one DownInfoResult per course, keyed by course_id; an existing record is left
        // untouched, so queuing more chapters later does not overwrite it.
        if (dbUtil?.queryDownInfoResult(bean.details.course_id) == null) {
            val downInfoResult = DownInfoResult().apply {
                this.id = bean.details.course_id.toLong()
                this.imgUrl = bean.details.course_masterImgUrl
                this.title = bean.details.course_title
                this.subTitle = bean.details.course_subhead
                this.tName = bean.details.course_tName
                this.tPosition = bean.details.course_tTitle
            }
            dbUtil?.saveDownInfoResult(downInfoResult)
        }
    }

    /**
     * 设置下载按钮，并监听下载通知刷新列表。
     */
    private fun onInitDown() {
        // Posts one DownloadMutlitype event per selected chapter, in downList order, then marks
        // those chapters as already cached.
        everyDownloadTv.setOnClickListener {
            LogUtil.logChunked("下载列表：" +
                    "选中现列表：" + downList.size)
            if (downList.size > 0) {
                for ((index, value) in downList.withIndex()) {
                    var downInfo: DownInfo? = null
                    // Only the first chapter creates the course record and checks DownloadHelper:
                    // it is posted with code 1 when no task is downloading, otherwise with code 3
                    // like every later chapter.
                    if (index == 0) {
                        ensureDownInfoResult(value)
                        // A DownInfo already stored for this chapter is reused; only chapters
                        // without one get a freshly built record with DownloadHelper's callback as
                        // listener.
                        downInfo = dbUtil?.queryDownInfo(value.id)
                        if (downInfo == null) {
                            downInfo = buildDownInfo(value)?.also { it.listener = DownloadHelper.getInstance().callback }
                        }
                        if (!DownloadHelper.getInstance().hasDownloadingTask()) {
                            RxUtil.post(DownloadConfig.DownloadMutlitype(1, downInfo))
                        } else {
                            RxUtil.post(DownloadConfig.DownloadMutlitype(3, downInfo))
                        }
                    } else {
                        downInfo = dbUtil?.queryDownInfo(value.id)
                        if (downInfo == null) {
                            downInfo = buildDownInfo(value)?.also { it.listener = DownloadHelper.getInstance().callback }
                        }
                        RxUtil.post(DownloadConfig.DownloadMutlitype(3, downInfo))
                    }

                    // Setting notSelect makes the chapter unclickable and excludes it from later
                    // selections and select-all counts; isSelect is left unchanged.
                    for ((index1, value1) in detailsData.list.withIndex()) {
                        if (value.id == value1.id) {
                            value1.notSelect = true
                        }
                    }
                }
                adapter?.updateData(detailsData.list)
                adapter?.notifyDataSetChanged()
                ToastHelper.showText("已添加至离线中心")
                // downList is cleared after posting, so a second tap with nothing newly chosen
                // shows the "请选择要下载的章节" toast instead.
                downList.clear()
                everyDownloadSelectSize.text = StringBuffer().append("已选0条，")
                    .append("占用0.00M").toString()
                // 跳转页面
                ActivityLauncher.startActivity(this, PersonOfflineActivity::class.java, arrayOf(ZDActivity.key1 to 1))
            } else {
                ToastHelper.showText("请选择要下载的章节")
            }
        }
        // Refreshes only while the screen is in the foreground. Exactly one chapter, the one whose
        // id matches chapter_id, gets isDownListener set; all others are cleared.
        RxUtil.subscribe(DownloadConfig.DownloadResume::class.java, disposables) {
            if (!isPause) {
                LogUtil.logChunked("接收下载通知刷新缓存列表")
                for (i in detailsData.list) {
                    // chapter_id is converted to Int before comparison, so a chapter is flagged
                    // only when the ids match exactly.
                    i.isDownListener = it.chapter_id.toInt() == i.id
                }
                adapter?.updateData(detailsData.list)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 标记已在下载列表中的条目为 notSelect（已下载/已添加到缓存）。
     */
    private fun markDownloadedItems() {
        // Only ever sets notSelect to true and never clears it. It runs after each page loads, so
        // chapters queued from another screen become unselectable once their page is shown.
        val dbUtil = DownloadDbUtil.getInstance()
        detailsData.list.forEach { item ->
            if (dbUtil?.queryDownInfo(item.id) != null) {
                item.notSelect = true
            }
        }
    }

    private fun onBindView() {
        // The empty list created here is the adapter's initial data, since this inside apply
        // refers to it; loaded pages are pushed in later through updateData.
        mutableListOf<CourseDetailsCatalogBean>().apply {
            val layoutManager = LinearLayoutManager(this@EveryDownloadActivity, LinearLayoutManager.VERTICAL, false)
            baseRecyclerView.layoutManager = layoutManager
            // 构建 diff delegate-DiffRecyclerAdapter
            adapter = DiffRecyclerAdapter<CourseDetailsCatalogBean>(
                this@EveryDownloadActivity,
                EveryDownloadDelegate(disposables)
            ).attachTo(baseRecyclerView).setData(this).setOnItemClick { _, item, position ->
                if (!item.notSelect) {
                    // The click position is used as an index into detailsData.list, which relies
                    // on the adapter showing that same list in the same order.
                    for ((index, value) in detailsData.list.withIndex()) {
                        if (position == index) {
                            value.isSelect = !item.isSelect
                        }
                    }
                    // downList and selectSize are rebuilt from scratch on each click rather than
                    // patched, so they always mirror the isSelect and notSelect flags in
                    // detailsData.list.
                    downList.clear()
                    selectSize.clear()
                    // Audio and video sizes are both summed as Int, but only the one matching type
                    // is shown. For example, with type 1 and two selected chapters of audioSize
                    // 1024 and 2048, the label reads "已选2个音频,占用" followed by formatSize(3072).
                    var audioSize = 0
                    var videoSize = 0
                    detailsData.list.forEach { item ->
                        if (item.isSelect && !item.notSelect) {
                            downList.add(item)
                            audioSize += item.audioSize
                            videoSize += item.videoSize
                        }
                        if (!item.notSelect) {
                            selectSize.add(item)
                        }
                    }
                    adapter?.updateData(detailsData.list)
                    adapter?.notifyDataSetChanged()

                    val size = if (type == 1) audioSize else videoSize
                    val str = if (type == 1) "音频" else "视频"
                    val builder = StringBuffer()
                        .append("已选" + downList.size + "个" + str + ",")
                        .append("占用" + formatSize(size))
                    everyDownloadSelectSize.text = builder.toString()

                    // Select-all state follows the selection: when every selectable chapter is
                    // chosen the button offers "取消全选". With no selectable chapters, 0 < 0 is
                    // false, so it also shows "取消全选".
                    if (downList.size < selectSize.size) {
                        isSelectAll = false
                        everyDownloadImg.setImageResource(R.mipmap.icon_noselect_green)
                        everyDownloadSelectTv.text = "全选本页"
                    } else {
                        isSelectAll = true
                        everyDownloadImg.setImageResource(R.mipmap.icon_select_green)
                        everyDownloadSelectTv.text = "取消全选"
                    }
                } else {
                    LogUtil.logChunked("不可点击")
                }

            }
        }

        // Load-more is switched off at bind time, so pull-to-refresh, which reloads page 1, is the
        // only gesture enabled here.
        baseSmartLayout.setEnableLoadMore(false)
        baseSmartLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: with maxPage 3 and downPage 2, downPage becomes 3 and page 3 is
                // requested; the next pull finishes with no more data. finishLoadMore runs right
                // away, without waiting for the response.
                if (downPage < detailsData.maxPage) {
                    downPage++
                    mPresenter.loadCourseDetails(course_id, downPage, 1)
                    refreshLayout.finishLoadMore()
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting downPage to 1 sends the response down the replace branch, which swaps
                // in a fresh detailsData instead of appending.
                downPage = 1
                mPresenter.loadCourseDetails(course_id, downPage, 1)
                refreshLayout.finishRefresh()
            }
        })
    }

    override fun onResponseCourseDetails(result: CourseDetailsResult) {
        // Only code 1 with non-null data counts as success; anything else shows the empty status
        // and leaves the current list as it is.
        if (result.code == 1 && result.data != null) {
            activityBaseRecyclerViewStatusView.showContent()
            val data = result.data!!

            if (downPage == 1) {
                // 处理 catalog
                data.catalog?.list?.forEach { bean ->
                    myDetails.course_id = data.courseId
                    myDetails.course_type = data.type
                    if (data.common != null) {
                        myDetails.course_masterImgUrl = data.common!!.masterImgUrl
                        myDetails.course_subhead = data.common!!.subhead
                        if (data.common!!.teacherInfo != null) {
                            myDetails.course_tName = data.common?.teacherInfo!!.name
                            myDetails.course_tTitle = data.common?.teacherInfo!!.title
                        }
                        myDetails.course_title = data.common!!.title
                        myDetails.course_flag = data.common!!.courseFlag
                        myDetails.course_isBuy = data.common!!.isBuy
                        myDetails.course_buyPrice = data.common!!.salePrice

                    }
                    bean.details = myDetails
                }
                if (data.common != null) {
                    // The header counts common.updateTotal, not the number of loaded chapters,
                    // labelled as audio or video by type.
                    val base = if (type == 1) "音频" else "视频"
                    (findViewById<TextView>(R.id.everyNumTv)).text = StringBuilder().append("共").append(data.common?.updateTotal).append("个").append(base).toString()
                }

                // A null catalog keeps the previous detailsData, so the list shown before the
                // refresh remains.
                data.catalog?.let { detailsData = it }

                // 加载第一页查询是否有已选中
                if (downList.isNotEmpty()) {
                    for ((i, v) in downList.withIndex()) {
                        for ((i1, v1) in detailsData.list.withIndex()) {
                            if (v.id == v1.id) {
                                v1.isSelect = true
                            }
                        }
                    }
                }
                markDownloadedItems()
                adapter?.updateData(detailsData.list)
                adapter?.notifyDataSetChanged()
            } else {
                // 处理 catalog.list 追加
                data.catalog?.list?.let { list ->
                    for (i in list) {
                        // Appended chapters receive the same myDetails filled in when page 1
                        // loaded.
                        i.details = myDetails
                    }
                    detailsData.list.addAll(list)
                }
                if (downList.isNotEmpty()) {
                    for ((i, v) in downList.withIndex()) {
                        for ((i1, v1) in detailsData.list.withIndex()) {
                            if (v.id == v1.id) {
                                v1.isSelect = true
                            }
                        }
                    }
                }

                markDownloadedItems()

                // 已添加到缓存（不可选择）的数量
                var selectSizeList = 0
                // The selectable count is the list size minus notSelect chapters. Example: 20
                // chapters with 5 cached leaves 15, so select-all shows as active only once
                // downList holds 15 or more.
                for ((i, v) in detailsData.list.withIndex()) {
                    if (v.notSelect) {
                        selectSizeList += 1
                    }
                }

                if (downList.size < (detailsData.list.size - selectSizeList)) {
                    isSelectAll = false
                    everyDownloadImg.setImageResource(R.mipmap.icon_noselect_green)
                    everyDownloadSelectTv.text = "全选本页"
                } else {
                    isSelectAll = true
                    everyDownloadImg.setImageResource(R.mipmap.icon_select_green)
                    everyDownloadSelectTv.text = "取消全选"
                }


                adapter?.updateData(detailsData.list)
                adapter?.notifyDataSetChanged()
            }
        } else {
            activityBaseRecyclerViewStatusView.showStatus("暂无数据")
        }
    }

    private fun onSelectAll() {
        // 1.无全选：本页内容全部设为选中，未缓存的存入下载列表中
        // 2.有全选：本页内容全部改为未选择，清空下载列表
        if (!isSelectAll) {
            isSelectAll = true
            everyDownloadImg.setImageResource(R.mipmap.icon_select_green)
            everyDownloadSelectTv.text = "取消全选"
            downList.clear()
            var audioSize = 0
            var videoSize = 0
            for ((index, item) in detailsData.list.withIndex()) {
                // isSelect is set on every chapter, including cached ones, but only chapters
                // without notSelect are added to downList and counted in the size.
                item.isSelect = true
                if (item.isSelect && !item.notSelect) {
                    downList.add(item)
                    audioSize += item.audioSize
                    videoSize += item.videoSize
                }
            }

            val size = if (type == 1) audioSize else videoSize
            val str = if (type == 1) "音频" else "视频"
            val builder = StringBuffer()
                .append("已选" + downList.size + "个" + str + "，")
                .append("占用" + formatSize(size))
            everyDownloadSelectSize.text = builder.toString()

        } else {
            isSelectAll = false
            everyDownloadImg.setImageResource(R.mipmap.icon_noselect_green)
            everyDownloadSelectTv.text = "全选本页"
            // Deselecting clears every chapter's flag and empties downList, so the next download
            // tap has nothing to post.
            for ((index, item) in detailsData.list.withIndex()) {
                item.isSelect = false
            }
            downList.clear()
            val str = if (type == 1) "音频" else "视频"
            val builder = StringBuffer().append("已选" + "0" + "个" + str + "，")
                .append("占用0.00M")
            everyDownloadSelectSize.text = builder.toString()
        }
        adapter?.updateData(detailsData.list)
        adapter?.notifyDataSetChanged()

    }

}

/*
 * Flattens one CourseDetailsData into rows tagged with MyAdapterType codes and picks a row UI for
 * each code. bindData also keeps the course id, catalog, buy flag and content type, which
 * bindViewHolder and playCatalog read later. When it is constructed, the adapter subscribes to
 * String events on RxBus with the caller's CompositeDisposable. A message equal to the play
 * button's id string resumes the course's stored play record through playCatalog, which fills the
 * shared PlayConfig.playInfo() and opens PlayAudioActivity.
 */
package com.obviren.university.app.app.tab.course_details.fragment.tablecontent.adapter

import android.annotation.SuppressLint
import android.content.Context
import com.zd.university.library.rx.RxBus
import com.obviren.university.app.R
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.play.PlayAudioActivity
import com.obviren.university.app.app.tab.course_details.bean.CatalogBean
import com.obviren.university.app.app.tab.course_details.bean.CourseDetailsData
import com.obviren.university.app.app.tab.course_details.bean.PublishBean
import com.obviren.university.app.config.PlayConfig
import com.obviren.university.app.data.db.DbDownUtil
import com.obviren.university.app.view.ZDActivity
import core.library.common.base.PreferenceUtil
import core.library.common.base.ToastUtil
import core.library.common.base.adapter.BaseRecyclerAdapter
import core.library.common.base.log.LogUtil
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.startActivity

/**
 * describe：目录adapter
 */
class TableContentAdapter(ctx: Context, disposable: CompositeDisposable) : BaseRecyclerAdapter<TableContentAdapter.ItemBean>(ctx) {
    /**
     * type holds a MyAdapterType code, and the runtime class of data must match what
     * bindViewHolder checks for that code; otherwise the row is left unbound.
     */
    data class ItemBean(val type: Int, val data: Any) : BaseModel

    /**
     * These codes are the view types that getItemViewType returns and createViewHolder switches
     * on.
     */
    enum class MyAdapterType(val type: Int) {
        TableDownAll(0),  // 列表编辑（全部下载）
        TableHeader(1),  // 课程目录日期
        TableIssue(2),  // 课程目录期表头
        TableList(3) //课程目录列表
    }

    val context: Context = ctx
    /**
     * Stays empty until bindData runs, and playCatalog converts it with toLong to query the play
     * record.
     */
    var courseId: String = ""
    var buy = false
    var catalog: MutableList<CatalogBean> = mutableListOf()
    var dbUtil = DbDownUtil.getInstance()
    /**
     * A value of 1 makes bindData put the download-all row first.
     */
    var contentType: Int = 0

    init {
        RxBus.subscribe(String::class.java, disposable) {
            when (it) {
                R.id.course_details_play_paus_plays.toString() -> {
                    playCatalog(context, catalog)
                }
            }
        }
    }

    /**
     * Looks up the stored play record for courseId. For each catalog entry whose id equals the
     * record's chapterId, it writes that chapter's audio, title, time, cover and flags into
     * PlayConfig.playInfo(), then starts the player. Without a record it only logs and shows a
     * toast.
     */
    fun playCatalog(ctx: Context, playResult: MutableList<CatalogBean>) {
        dbUtil = DbDownUtil.getInstance()
        val record = dbUtil.queryPlayRecord(courseId.toLong())
        LogUtil.debug("冷冰冰课程播放信息：#################${record}")
        if (record != null) {

            playResult.iterator().forEach {
                if (record.bean.chapterId == it.id) {
                    LogUtil.debug("冷冰冰课程播放信息9999999-章节播放")
                    // The cover image comes from preferences under PlayConfig.coverKey(), not from
                    // the catalog entry.
                    val imageV = PreferenceUtil.getInstance(ctx).getString(PlayConfig.coverKey())
                    PlayConfig.playInfo().url = it.audioUrl
                    PlayConfig.playInfo().title = it.title
                    PlayConfig.playInfo().time = it.audioTime.toString()
                    PlayConfig.playInfo().pic = imageV
                    PlayConfig.playInfo().isCollection = it.is_Collection
                    PlayConfig.playInfo().isDownload = false
                    PlayConfig.playInfo().isCollectionVG = true
                    PlayConfig.playInfo().isDownloadVG = true
                    PlayConfig.playInfo().isChapterWVG = true
                    PlayConfig.playInfo().courseId = courseId


                    if (playResult.isNotEmpty()) {
                        val playMakeList = mutableListOf<CatalogBean>()
                        // Only entries with is_try == 1 enter the player's list, so catalog flags
                        // of 1, 0, 1 give a two-item playlist.
                        playResult.filter { it.is_try == 1 }.forEach { playMakeList.add(it) }
                        PlayConfig.playInfo().playRecy = playMakeList
                        // Passes the recorded chapter id as a string, play type 0 and the recorded
                        // play time, so playback resumes where the record left off.
                        ctx.startActivity<PlayAudioActivity>(
                                ZDActivity.chapterIdKey() to record.bean.chapterId.toString(),
                                ZDActivity.playTypeKey() to 0,
                                ZDActivity.playTimeKey() to record.bean.playTime
                        )
                    }
                }
            }


        } else {
            LogUtil.debug("冷冰冰课程播放信息：当前课程没有播放记录")
            ToastUtil.show("当前课程没有播放记录")
        }
    }

    /**
     * For example, type 1 produces four rows in the order DownAll, Header, Issue, List, while any
     * other type produces three rows starting with Header.
     */
    fun bindData(data: CourseDetailsData) {
        this.contentType = data.type
        this.courseId = data.courseId.toString()
        this.catalog = data.catalog
        this.buy = data.common.buy
        val myList = mutableListOf<ItemBean>()
        if (contentType == 1) {
            myList.add(
                    ItemBean(MyAdapterType.TableDownAll.type, data.common.updateTotal.toString()))
        }
        myList.add(ItemBean(MyAdapterType.TableHeader.type, data.lastUpdatedTime))
        myList.add(ItemBean(MyAdapterType.TableIssue.type, data.publish))
        myList.add(ItemBean(MyAdapterType.TableList.type, data))
        // The list is replaced rather than appended to, so binding again does not duplicate rows.
        this.getDataList().clear()
        this.getDataList().addAll(myList)
        this.refresh()
    }

    override fun getItemViewType(position: Int): Int {
        if (position < getDataSize()) {
            return getDataList()[position].type
        }
        // Positions past the data give -1, which createViewHolder sends to its else branch and the
        // catalog list UI.
        return -1
    }

    override fun createViewHolder(viewType: Int): AnkoComponent<BaseRecyclerAdapter<ItemBean>> {
        return when (viewType) {
            MyAdapterType.TableList.type -> {
                AdapterTableListUI()
            }
            MyAdapterType.TableHeader.type -> {
                TableHeaderUI()
            }
            MyAdapterType.TableIssue.type -> {
                TableIssueUI()
            }
            MyAdapterType.TableDownAll.type -> {
                TableDownAllUI()
            }
            else -> {
                AdapterTableListUI()
            }
        }
    }

    /**
     * Each branch checks both the holder class and the runtime type of the item's data, and a
     * mismatch silently leaves the holder unbound.
     */
    @SuppressLint("SetTextI18n")
    override fun bindViewHolder(holder: AnkoComponent<in BaseRecyclerAdapter<ItemBean>>, item: ItemBean, position: Int) {
        if (holder is AdapterTableListUI) {
            if (item.data is CourseDetailsData) {
                holder.onBindView(item.data, context, contentType, courseId)
            }

        }
        if (holder is TableHeaderUI) {
            if (item.data is Int) {
                holder.onBindView(item.data, context)
            }

        }
        if (holder is TableIssueUI) {
            if (item.data is PublishBean) {
                holder.onBindView(item.data, context, courseId)
            }

        }
        if (holder is TableDownAllUI) {
            if (item.data is String) {
                // The download-all row gets the update total as a string, together with the buy
                // flag and course id.
                holder.onBindView(item.data, buy, courseId)
            }
        }
    }

}

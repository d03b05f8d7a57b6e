/*
 * Builds a vertical list of course chapters and keeps each row's play and download controls in
 * step with the shared player state and the download database. AdapterTableListUI owns a
 * RecyclerView and an ItemAdapter, and creates one ChapterItemUI per row; ChapterItemUI.bind fills
 * the row and, for bought or trial chapters, calls bindDownloadStatus to restore or create that
 * chapter's DownloadRecord. Both classes subscribe to RxBus when constructed: string events
 * compared against resource ids reverse the list order, refresh rows, update play icons, save
 * progress or start downloads, and PlayBackResult events replace the whole chapter list.
 * createView must run before onBindView, and a row's bus handlers that touch lateinit fields rely
 * on bind having run first.
 */
package com.obviren.university.app.app.tab.course_details.fragment.tablecontent.adapter

import android.content.Context
import android.os.Environment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zd.university.library.rx.RxBus
import com.obviren.university.app.R
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.play.PlayAudioActivity
import com.obviren.university.app.app.tab.course_details.bean.CatalogBean
import com.obviren.university.app.app.tab.course_details.bean.CommonBean
import com.obviren.university.app.app.tab.course_details.bean.CourseDetailsData
import com.obviren.university.app.app.tab.home.bean.LabelEvent
import com.obviren.university.app.app.tab.home.bean.NotifyItemLables
import com.obviren.university.app.data.db.DbDownUtil
import com.obviren.university.app.data.listener.DownloadListener
import com.obviren.university.app.rxdownload.download.DownState
import com.obviren.university.app.rxdownload.download.DownloadRecord
import com.obviren.university.app.rxdownload.download.HttpDownManager
import com.obviren.university.app.rxdownload.download.course.DownloadTask
import com.obviren.university.app.util.DateFormatUtils
import com.obviren.university.app.util.PlayConfig
import com.obviren.university.app.view.RoundProgressBar
import com.obviren.university.app.view.ZDActivity

import common.library.android.base.LogUtil
import common.library.android.base.PreferenceStore
import common.library.android.base.ToastUtil
import common.library.android.base.adapter.ItemAdapter

import java.io.File
import java.util.ArrayList

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Screen component holding the chapter list; its recyclerView is assigned in createView and its
 * layoutManager in the first onBindView call.
 */
class AdapterTableListUI<T> : AnkoComponent<T> {
    lateinit var recyclerView: RecyclerView
    /**
     * True while the list is shown in reversed order; the sort event flips it each time it
     * arrives.
     */
    var gridMode = false
    var adapter: ItemAdapter<CatalogBean>? = null
    lateinit var layoutManager: LinearLayoutManager
    lateinit var context: Context
    /**
     * Current chapter list; the row binder reads this property on every bind, so replacing it and
     * calling setData is enough to change what rows show.
     */
    var catalogList: List<CatalogBean> = ArrayList()
    var courseId = ""

    /**
     * Binds course data to the list: the adapter is created once, and later calls only swap in the
     * new chapter list and redraw.
     */
    fun onBindView(data: CourseDetailsData, ctx: Context, playType: Int, course_id: String) {
        context = ctx
        courseId = course_id
        catalogList = data.getCatalog()
        // Turns off nested scrolling so the list scrolls together with its scrolling parent
        // instead of on its own.
        recyclerView.isNestedScrollingEnabled = false
        if (adapter == null) {
            // The factory returns a ChapterItemUI for every view type, and the binder passes the
            // row's CatalogBean as the bean; the binder captures data, ctx, playType and course_id
            // from this first call only, so rows keep using the common bean, context, play type
            // and course id given the first time, while catalogList is read fresh on each bind.
            adapter = ItemAdapter(ctx, { _: Int -> ChapterItemUI<ItemAdapter<CatalogBean>>() }
            ) { ui, i, _ -> (ui as ChapterItemUI<*>).bind(i, ctx, data.getCommon(), catalogList, playType, course_id) }
            layoutManager = LinearLayoutManager(ctx)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
            // On first creation setData alone is enough because the adapter is attached right
            // before, so no notify call is needed.
            adapter?.setData(catalogList)
        } else {
            // Later calls reuse the existing adapter and layout manager and force a full redraw
            // with the new list.
            adapter?.setData(catalogList)
            adapter?.notifyDataSetChanged()
        }
    }


    /**
     * Lays out a single recycler view filling a vertical container; the returned view is what the
     * hosting screen inflates.
     */
    override fun createView(ui: AnkoContext<T>) = with(ui) {
        verticalLayout {
            recyclerView = recyclerView {
                layoutParams =
                    LinearLayout.LayoutParams(matchParent, matchParent)
            }
        }
    }


    init {
        // Bus events arrive as strings equal to a resource id written in decimal, so each check
        // compares against the id's toString().
        RxBus.subscribe(String::class.java, RxBus.defaultOption()) {
            // Sort event: toggles reverseLayout on the same layout manager and reassigns it so the
            // list re-lays out; this relies on onBindView having run, since layoutManager is
            // lateinit.
            if (it == R.id.course_detail_sort_id.toString()) {
                if (gridMode) {
                    layoutManager.reverseLayout = false
                    gridMode = false
                } else {
                    layoutManager.reverseLayout = true
                    gridMode = true
                }
                recyclerView.layoutManager = layoutManager
            }

            // Refresh event: rebinds every row from the current catalogList without changing the
            // list itself.
            if (it == R.id.course_detail_refresh_id.toString()) {
                LogUtil.log("小树：刷新适配器")
                adapter?.setData(catalogList)
                adapter?.notifyDataSetChanged()
            }
        }

        // Replaces the chapter list with the one carried by the event; an empty list is ignored,
        // so the rows already shown stay in place.
        RxBus.subscribe(PlayBackResult::class.java, RxBus.defaultOption()) {
            if (it.data.isNotEmpty()) {
                LogUtil.log("小树PLAY:数据接收后刷新适配器")
                catalogList = it.data
                adapter?.setData(catalogList)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * One chapter row: shows sort number, title, audio length and learner count, and for playable
     * chapters a download button with a progress ring and a play button.
     */
    class ChapterItemUI<T> : AnkoComponent<T> {
        lateinit var titleTv: TextView
        lateinit var timeTv: TextView
        lateinit var numberTv: TextView
        lateinit var playImg: ImageView
        lateinit var downLayout: RelativeLayout
        lateinit var downloadImg: ImageView
        lateinit var chapterMultimediaLayout: LinearLayout
        lateinit var downloadProgress: RoundProgressBar
        lateinit var audioTimeLayout: LinearLayout
        lateinit var bookLayout: LinearLayout
        lateinit var commonBeanAll: CommonBean
        lateinit var context: Context
        /**
         * Copied from CommonBean.getBuy() in bind; when true every chapter in the row's course is
         * playable.
         */
        var buy = false
        /**
         * The chapter's is_try() value; 1 lets a not-bought chapter play and download like a
         * bought one.
         */
        var tryState = 0
        lateinit var dbUtil: DbDownUtil
        lateinit var manager: HttpDownManager
        /**
         * The chapter's download row, either loaded from DbDownUtil or built fresh in
         * bindDownloadStatus; it is written to the database only by setManager or the destroy
         * event.
         */
        var downloadRecord: DownloadRecord? = null
        /**
         * The course's saved download entry; null means the course has no row yet, which makes
         * setManager save one.
         */
        var downloadRecordBean: DownloadTask? = null
        /**
         * Whether the chapter's audio is already on disk; openPlayer passes it to the player
         * params.
         */
        var downloaded = false
        lateinit var apkApi: DownloadRecord
        /**
         * 0 for idle, stopped, failed or finished, 1 while starting, downloading or waiting, 2
         * when paused.
         */
        var downloadState = 0
        /**
         * Set only when openPlayer launches the player from this row; the activity_play event
         * compares it with the player's chapter id.
         */
        var chapterId = ""
        var courseId = ""
        /**
         * Private copy of the full chapter list given to bind; openPlayer filters it to build the
         * play queue.
         */
        var playList: ArrayList<CatalogBean> = arrayListOf()
        /**
         * Row layout: an 88dp high horizontal strip followed by a 1dp divider inset 30dp from the
         * left.
         */
        override fun createView(ui: AnkoContext<T>) = with(ui) {
            verticalLayout {
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                // Left column and right button area share the width by weight 3 to 1.5, so the
                // text column takes two thirds; the whole strip gets the chapter click listener in
                // bind.
                chapterMultimediaLayout = linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    linearLayout {
                        orientation = LinearLayout.VERTICAL
                        titleTv = textView {
                            textSize = 15f
                            textColorResource = R.color.black
                            gravity = Gravity.CENTER_VERTICAL
                            minLines = 1
                            maxLines = 1
                            singleLine = true
                            leftPadding = dip(5)
                            rightPadding = dip(7)
                        }.lparams(width = wrapContent, height = 0) {
                            weight = 1f
                            leftMargin = dip(30)
                        }
                        linearLayout {
                            orientation = LinearLayout.HORIZONTAL
                            gravity = Gravity.CENTER_VERTICAL
                            bottomPadding = dip(5)

                            // Clock icon and audio length; bind hides this block when playType is
                            // not 1.
                            audioTimeLayout = linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                orientation = LinearLayout.HORIZONTAL
                                imageView {
                                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                                    imageResource = R.mipmap.icon_course_details_time
                                }.lparams(width = dip(14), height = dip(14)) {
                                    leftMargin = dip(5)
                                    topMargin = dip(1)
                                }

                                timeTv = textView {
                                    textSize = 13f
                                    textColorResource = R.color.black_333
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    leftMargin = dip(2)
                                }
                            }.lparams(width = wrapContent, height = matchParent)

                            // Learner icon whose left padding bind sets to 18dp or 5dp depending
                            // on whether the audio length block is visible.
                            bookLayout = linearLayout {

                                imageView {
                                    scaleType = ImageView.ScaleType.CENTER
                                    imageResource = R.mipmap.icon_course_details_join
                                }.lparams(width = dip(16), height = dip(16)) {
                                    topMargin = dip(1)
                                }
                            }.lparams(width = wrapContent, height = wrapContent)

                            numberTv = textView {
                                textSize = 13f
                                textColorResource = R.color.black_333
                            }.lparams(width = wrapContent, height = wrapContent) {
                                leftMargin = dip(3)
                            }
                        }.lparams(width = matchParent, height = 0) {
                            weight = 1f
                            leftMargin = dip(27)
                        }
                    }.lparams(width = 0, height = matchParent) {
                        weight = 3f
                    }

                    linearLayout {
                        gravity = Gravity.RIGHT
                        orientation = LinearLayout.HORIZONTAL
                        // Download icon and progress ring are both centred in this relative
                        // layout, so the ring draws over the icon while a download runs.
                        downLayout = relativeLayout {
                            downloadImg = imageView {
                                imageResource = R.mipmap.icon_course_details_play_dow
                            }.lparams(width = dip(34), height = dip(34)) {
                                addRule(RelativeLayout.CENTER_IN_PARENT)
                            }
                            // Ring starts hidden and is shown only by the download states that are
                            // in progress or paused.
                            downloadProgress = ankoView({ RoundProgressBar(it) }, theme = 0) {
                                visibility = View.GONE
                            }.lparams(width = dip(35), height = dip(35)) {
                                addRule(RelativeLayout.CENTER_IN_PARENT)
                            }
                        }.lparams(width = wrapContent, height = matchParent) {
                            rightMargin = dip(16)
                        }

                        playImg = imageView {
                            imageResource = R.mipmap.icon_course_details_play
                        }.lparams(width = wrapContent, height = matchParent) {
                            rightMargin = dip(23)
                        }
                    }.lparams(width = 0, height = matchParent) {
                        weight = 1.5f

                    }
                }.lparams(width = matchParent, height = dip(88))

                view {
                    backgroundColorResource = R.color.gray_C8C7
                }.lparams(width = matchParent, height = dip(1)) {
                    leftMargin = dip(30)
                }

            }

        }

        /**
         * Every row subscribes to bus strings for its own lifetime; each handler below checks a
         * different resource id.
         */
        init {
            RxBus.subscribe(
                String::class.java,
                RxBus.defaultOption()
            ) { data ->
                if (data == R.id.activity_play.toString()) {
                    val params = PlayConfig.playParams()
                    if (buy) {
                        if (params.getChapterId() == chapterId) {
                            // isPlay values 1 and 0 both show the play icon; any other value shows
                            // the pause icon.
                            if (params.isPlay() == 1) {
                                playImg.imageResource = R.mipmap.icon_course_details_play
                            } else if (params.isPlay() == 0) {
                                playImg.imageResource = R.mipmap.icon_course_details_play
                            } else {
                                playImg.imageResource = R.mipmap.icon_course_details_play_paus
                            }
                        }
                    } else {
                        // Not bought: trial chapters follow the same rules as bought ones, all
                        // others always show the no-play icon whatever the player is doing.
                        if (tryState == 1) {
                            if (params.getChapterId() == chapterId) {
                                if (params.isPlay() == 1) {
                                    playImg.imageResource = R.mipmap.icon_course_details_play
                                } else if (params.isPlay() == 0) {
                                    playImg.imageResource = R.mipmap.icon_course_details_play
                                } else {
                                    playImg.imageResource = R.mipmap.icon_course_details_play_paus
                                }
                            }
                        } else {
                            playImg.imageResource = R.mipmap.icon_course_details_noplay
                        }
                    }
                }
                // Screen being destroyed: writes the current download record, with its progress,
                // back to the database; dbUtil is set whenever downloadRecord is, since both are
                // assigned in bindDownloadStatus.
                if (data == R.id.course_details_list_download_destroy.toString()) {
                    LogUtil.log("提示adapter:destroy销毁后保存当前状态")
                    if (downloadRecord != null) {
                        dbUtil.update(downloadRecord)
                    }
                }
                // Download-all request: starts this row's download; this reads dbUtil and
                // downloadRecord, so it relies on bindDownloadStatus having run for the row.
                if (data == R.id.course_details_download_all.toString()) {
                    loadDownloadState(courseId, context, commonBeanAll)

                }
                // Download-finished event: shows the success icon and disables the button; there
                // is no chapter check here, so it applies to every row that receives it.
                if (data == R.id.course_details_download_play_service_id.toString()) {
                    downloadImg.visibility = View.VISIBLE
                    downloadProgress.visibility = View.GONE
                    downloadImg.imageResource = R.mipmap.icon_course_details_play_dow_success
                    downloadImg.isEnabled = false
                    downloaded = true
                    downloadState = 0
                }
            }
        }

        /**
         * Each call returns a new ChapterDownloadListener tied to this row, which
         * bindDownloadStatus attaches to the record.
         */
        fun createDownloadListener(): DownloadListener<DownloadRecord> {
            return ChapterDownloadListener(this)
        }

        /**
         * Fills the row for one chapter and decides, from playType, purchase and trial flags,
         * which controls are shown and whether download state is restored.
         */
        fun bind(
            bean: CatalogBean,
            ctx: Context,
            commonBean: CommonBean,
            data: List<CatalogBean>,
            playType: Int,
            course_id: String
        ) {
            commonBeanAll = commonBean
            courseId = course_id
            context = ctx
            // A fresh list each time, so a recycled row never keeps the previous list it was bound
            // with.
            playList = arrayListOf()
            playList.addAll(data)
            // The title is cleared then built from spans, e.g. sort 3 and title "Intro" give "3
            // Intro" with the 3 in the theme colour.
            titleTv.text = ""
            titleTv.append(DateFormatUtils.colorSpan(ctx, bean.getSort().toString(), R.color.app_theme_color, 0, 0));
            titleTv.append("  ");
            titleTv.append(bean.getTitle());
            timeTv.text = DateFormatUtils.formatAudioTime(bean.getAudioTime())
            numberTv.text = ""
            numberTv.append(DateFormatUtils.colorSpan(ctx, bean.getStudyTotal().toString(), R.color.app_theme_color, 0, 0));
            numberTv.append("人加入学习")
            chapterMultimediaLayout.setOnClickListener(ChapterClickListener(commonBean, ctx, bean, course_id))
            buy = commonBean.getBuy()
            tryState = bean.is_try()
            // playType 1 shows audio details and both buttons; any other value hides them and
            // marks playable chapters by title colour instead.
            if (playType == 1) {
                audioTimeLayout.visibility = View.VISIBLE
                bookLayout.setPadding(ctx.dip(18), 0, 0, 0)
                downLayout.visibility = View.VISIBLE
                playImg.visibility = View.VISIBLE
                titleTv.textColorResource = R.color.black
                // Bought or trial chapters get their stored download state; locked ones show the
                // disabled download and no-play icons.
                if (commonBean.getBuy()) {
                    bindDownloadStatus(ctx, bean, commonBean, course_id)
                } else {
                    if (bean.is_try() == 1) {
                        bindDownloadStatus(ctx, bean, commonBean, course_id)
                    } else {
                        downloadImg.imageResource = R.mipmap.icon_course_details_play_nodow
                        playImg.imageResource = R.mipmap.icon_course_details_noplay
                    }
                }
            } else {
                audioTimeLayout.visibility = View.GONE
                bookLayout.setPadding(ctx.dip(5), 0, 0, 0)
                downLayout.visibility = View.GONE
                playImg.visibility = View.GONE
                if (commonBean.getBuy()) {
                    // Download state is restored here too even though the download area is hidden
                    // in this mode.
                    bindDownloadStatus(ctx, bean, commonBean, course_id)
                    titleTv.textColorResource = R.color.app_theme_color
                } else {
                    if (bean.is_try() == 1) {
                        bindDownloadStatus(ctx, bean, commonBean, course_id)
                        titleTv.textColorResource = R.color.app_theme_color
                    } else {
                        titleTv.textColorResource = R.color.black
                    }
                }
            }
        }

        /**
         * Loads the shared player params from this chapter and course, then opens the audio player
         * for the chapter.
         */
        fun openPlayer(ctx: Context, bean: CatalogBean, course_id: String, commonBean: CommonBean) {
            // Cover image path comes from preferences under PlayConfig.picKey(), not from the
            // chapter.
            val s = PreferenceStore.getInstance(ctx).getString(PlayConfig.picKey());
            PlayConfig.playParams().setUrl(bean.getAudioUrl())
            PlayConfig.playParams().setTitle(bean.getTitle())
            PlayConfig.playParams().setTime(bean.getAudioTime().toString())
            PlayConfig.playParams().setPic(s);
            PlayConfig.playParams().setCollection(bean.is_Collection())
            PlayConfig.playParams().setDownload(downloaded)
            PlayConfig.playParams().setCollectionVG(true)
            PlayConfig.playParams().setDownloadVG(true)
            PlayConfig.playParams().setChapterWVG(true)
            PlayConfig.playParams().setCourseId(course_id)
            // course_id is parsed with toLong(), so a non-numeric id throws NumberFormatException
            // here.
            val task = DownloadTask().apply {
                this.setCourseId(course_id.toLong())
                this.setMasterImgUrl(commonBean.getMasterImgUrl())
                this.setTitle(commonBean.getTitle())
                this.setSubhead(commonBean.getSubhead())
                this.setTeacherName(commonBean.getTeacherInfo().getName())
                this.setTeacherTitle(commonBean.getTeacherInfo().getTitle())
            }
            PlayConfig.playParams().setCourseResult(task)
            // With an empty playList the params are still filled but no player is opened and
            // chapterId stays unchanged.
            if (playList.isNotEmpty()) {
                val list = arrayListOf<CatalogBean>()
                // The play queue holds only trial chapters, e.g. five chapters with two marked
                // is_try() == 1 give a queue of two.
                playList.filterTo(list) { it1 -> it1.is_try() == 1 }
                PlayConfig.playParams().setPlayRecy(list)
                ctx.startActivity<PlayAudioActivity>(ZDActivity.chapterIdKey() to bean.getId().toString())
                chapterId = bean.getId().toString()
            }
        }

        /**
         * Restores this chapter's download button from its saved record, or prepares a new unsaved
         * record, then sets the play icon and click listeners.
         */
        fun bindDownloadStatus(ctx: Context, bean: CatalogBean, commonBean: CommonBean, course_id: String) {
            dbUtil = DbDownUtil.getInstance()
            manager = HttpDownManager.getInstance()
            downloadRecordBean = dbUtil.queryCourseBy(course_id.toLong())
            downloadRecord = dbUtil.queryDownBy(bean.getId())
            // 按数据库里的下载记录恢复下载按钮状态，没有记录时新建一条
            if (downloadRecord != null) {
                // Ring max and progress are set only for positive lengths, so a record with zero
                // total keeps whatever max the ring already had.
                if (downloadRecord!!.getCountLength().toInt() > 0) {
                    downloadProgress.setMax(downloadRecord!!.getCountLength().toInt())
                }
                if (downloadRecord!!.getReadLength().toInt() > 0) {
                    downloadProgress.setProgress(downloadRecord!!.getReadLength().toInt())
                }
                LogUtil.log("提示adapter:=progressmax" + downloadRecord!!.getCountLength().toInt())
                LogUtil.log("提示adapter:=progress" + downloadRecord!!.getReadLength().toInt())
                LogUtil.log("提示adapter:小树数据库：" + downloadRecord)
                LogUtil.log("提示adapter：状态" + downloadRecord!!.getState())
                downloadRecord!!.setListener(createDownloadListener())
                // Each saved state maps to a downloadState code and to the icon, ring and download
                // action shown here.
                when (downloadRecord!!.getState()) {
                    DownState.START -> {
                        LogUtil.log("提示adapter：起始状态")
                        downloadImg.visibility = View.VISIBLE
                        downloadProgress.setProgress(downloadRecord!!.getReadLength().toInt())
                        downloadProgress.visibility = View.VISIBLE
                        // An in-progress record with an audio URL is handed back to the manager to
                        // continue; one without a URL is deleted and the row is bound again from
                        // the database.
                        if (downloadRecord!!.getAudioUrl().isNotEmpty()) {
                            manager.startDown(downloadRecord)
                        } else {
                            dbUtil.delete(downloadRecord)
                            ToastUtil.show("章节数据音频文件异常")
                            bindDownloadStatus(ctx, bean, commonBean, course_id)
                        }
                        downloadState = 1
                    }
                    // Paused downloads keep the ring visible with the saved progress but do not
                    // restart.
                    DownState.PAUSE -> {
                        LogUtil.log("提示adapter：暂停中")
                        downloadState = 2
                        downloadImg.visibility = View.VISIBLE
                        downloadProgress.setProgress(downloadRecord!!.getReadLength().toInt())
                        downloadProgress.visibility = View.VISIBLE
                        downloadImg.imageResource = R.mipmap.icon_course_details_play
                    }
                    DownState.DOWN -> {
                        downloadState = 1
                        LogUtil.log("提示adapter：继续下载")
                        LogUtil.log("提示adapter:小树数据库：其实这会还在后台下载")
                        downloadImg.visibility = View.VISIBLE
                        downloadProgress.setProgress(downloadRecord!!.getReadLength().toInt())
                        downloadProgress.visibility = View.VISIBLE
                        if (downloadRecord!!.getAudioUrl().isNotEmpty()) {
                            manager.startDown(downloadRecord)
                        } else {
                            dbUtil.delete(downloadRecord)
                            ToastUtil.show("章节数据音频文件异常")
                            bindDownloadStatus(ctx, bean, commonBean, course_id)
                        }
                    }
                    DownState.STOP -> {
                        downloadState = 0
                        LogUtil.log("提示adapter：下载停止")
                    }
                    // A failed record is removed from the database while this row still holds it
                    // in downloadRecord.
                    DownState.ERROR -> {
                        downloadState = 0
                        LogUtil.log("提示adapter：下載錯誤")
                        dbUtil.delete(downloadRecord)
                    }
                    // Finished downloads point both the player params and the bean at the local
                    // file, so later playback uses the saved copy.
                    DownState.FINISH -> {
                        downloadState = 0
                        LogUtil.log("提示adapter：下载完成")
                        LogUtil.log("提示adapter:小树数据库：FINISH")
                        val params = PlayConfig.playParams()
                        params.setUrl(downloadRecord!!.getSavePath())
                        bean.setAudioUrl(downloadRecord!!.getSavePath())
                        downloadImg.imageResource = R.mipmap.icon_course_details_play_dow_success
                        downloadImg.isEnabled = false
                        downloaded = true
                    }
                    // Waiting records resume like in-progress ones, but with no URL the record is
                    // deleted without binding again.
                    DownState.WAIT -> {
                        LogUtil.log("提示小树等待：等待1111")
                        downloadImg.visibility = View.VISIBLE
                        downloadProgress.setProgress(downloadRecord!!.getReadLength().toInt())
                        downloadProgress.visibility = View.VISIBLE
                        if (downloadRecord!!.getAudioUrl().isNotEmpty()) {
                            manager.startDown(downloadRecord)
                        } else {
                            dbUtil.delete(downloadRecord)
                            ToastUtil.show("章节数据音频文件异常")
                        }
                        downloadState = 1
                    }
                    else -> {
                        downloadState = 0
                        LogUtil.log("提示adapter:小树数据库：else")
                        PlayConfig.playParams().setUrl(bean.getAudioUrl())
                        downloadImg.imageResource = R.mipmap.icon_course_details_play_dow
                        downloadImg.isEnabled = true
                        downloaded = false
                    }
                }
            } else {
                LogUtil.log("小树数据库：没有找到这条记录--执行播放url")
                PlayConfig.playParams().setUrl(bean.getAudioUrl())
                downloadImg.imageResource = R.mipmap.icon_course_details_play_dow
                downloadImg.isEnabled = true
                // No saved record: the target file is built as external storage plus a fixed music
                // folder and "zd" + chapter id + ".mp3", e.g. chapter 42 gives
                // .../aluo_university/music/zd42.mp3.
                val externalStorageDirectory = Environment.getExternalStorageDirectory()
                val s = externalStorageDirectory.absolutePath + "/aluo_university/music"
                val s1 = "zd" + bean.getId() + ".mp3"
                val file = File(s, s1)
                // The new record is kept in memory only; setManager saves it when a download is
                // started.
                apkApi = DownloadRecord(bean.getAudioUrl())
                apkApi.setId(bean.getId().toLong())
                apkApi.setUpdateProgress(true)
                apkApi.setSavePath(file.absolutePath)
                apkApi.setCourseId(course_id.toLong())
                setApkApiFields(apkApi, bean)
                downloadRecord = apkApi
                downloadRecord!!.setListener(createDownloadListener())
            }
            // Play icon shows pause only when this chapter is the one in the player params and
            // isPlay is 2.
            val params = PlayConfig.playParams()
            if (params.getChapterId() == bean.getId().toString()) {
                if (params.isPlay() == 2) {
                    playImg.imageResource = R.mipmap.icon_course_details_play_paus
                } else {
                    playImg.imageResource = R.mipmap.icon_course_details_play
                }
            } else {
                playImg.imageResource = R.mipmap.icon_course_details_play
            }
            // Click listeners and ring styling are reapplied on every bind so a recycled row
            // always acts on its current chapter.
            playImg.setOnClickListener(PlayClickListener(this, ctx, bean, course_id, commonBean))
            downloadProgress.setTextColor(ctx.resources.getColor(R.color.app_theme_color))
            downloadProgress.setTextSize(30f)
            downloadProgress.setRoundWidth(7f)
            downloadProgress.setCircleColor(ctx.resources.getColor(R.color.gray_ffd8))
            downloadProgress.setCircleProgressColor(ctx.resources.getColor(R.color.app_theme_color))
            downloadImg.setOnClickListener(DownloadClickListener(this, course_id, commonBean, ctx))
        }

        /**
         * Copies the chapter's metadata onto a download record so the saved row can describe the
         * chapter without the list data.
         */
        fun setApkApiFields(result: DownloadRecord, bean: CatalogBean) {
            result.setChapterId(bean.getId())
            result.setSort(bean.getSort())
            result.setIsTry(bean.is_try())
            result.setTitle(bean.getTitle())
            result.setStudyTotal(bean.getStudyTotal())
            result.setReleaseTime(bean.getReleaseTime())
            result.setAudioUrl(bean.getAudioUrl())
            result.setAudioTime(bean.getAudioTime())
            result.setCollection(bean.is_Collection())
            result.setAudioSize(bean.getAudioSize().toInt())
        }

        /**
         * Saves the course entry if none exists, then the chapter record, and starts the transfer
         * unless it has already finished.
         */
        fun setManager(dbUtil: DbDownUtil, manager: HttpDownManager, task: DownloadTask?) {
            // 该课程还没有下载记录时，先保存课程信息
            if (downloadRecordBean == null) {
                dbUtil.saveCourse(task)
                // task must not be null here; the LabelEvent carries the course id as an int with
                // the LableDown label.
                RxBus.post(LabelEvent(task!!.getCourseId().toInt(), NotifyItemLables.LableDown))
            }
            // The chapter record is saved before starting so the download has a database row to
            // update.
            dbUtil.save(downloadRecord)
            if (downloadRecord!!.getState() != DownState.FINISH) {
                manager.startDown(downloadRecord)
            }
        }

        /**
         * Starts this row's download on a download-all request, building course details only when
         * the course has no saved entry.
         */
        fun loadDownloadState(course_id: String, ctx: Context, commonBean: CommonBean) {
            downloadRecordBean = dbUtil.queryCourseBy(course_id.toLong())
            val task = DownloadTask().apply {
                // When the course is already saved the task stays empty, which is fine because
                // setManager uses the task only when no course entry exists.
                if (downloadRecordBean == null) {
                    this.setCourseId(course_id.toLong())
                    this.setMasterImgUrl(commonBean.getMasterImgUrl())
                    this.setTitle(commonBean.getTitle())
                    this.setSubhead(commonBean.getSubhead())
                    this.setTeacherName(commonBean.getTeacherInfo().getName())
                    this.setTeacherTitle(commonBean.getTeacherInfo().getTitle())
                }

            }

            val sequence = downloadRecord!!.getAudioUrl()
            // A chapter without an audio URL shows a toast and nothing is saved or started.
            if (sequence.isEmpty()) {
                ToastUtil.show("章节数据音频文件异常")
                return
            } else {
                setManager(dbUtil, manager, task)
            }
        }
    }

    /**
     * Bus event carrying a replacement chapter list for the whole table; an empty list is ignored
     * by the subscriber.
     */
    data class PlayBackResult(
        var data: ArrayList<CatalogBean> = arrayListOf()
    ) : BaseModel
}

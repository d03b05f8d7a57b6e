/*
 * Runs the full-screen audio player screen: it drives a shared playback service and mirrors the
 * service's state in its views. The chapter data, cover, url and chapter list come from
 * AppState.PlayStatusHolder. onBindView reloads them and either switches the service to the
 * chapter held in chapterId or only refreshes the play icon. onInitView then writes the state back
 * and builds the swipe detector. Rx events for status, errors, progress, buffering and chapter
 * changes update the views, so onCreate must assign ui before any of them arrive. Downloads go
 * through DbDownUtil records and HttpDownManager, while collection, sharing and play records go
 * through the presenter, which answers in the onResponse methods.
 */
package com.obviren.university.app.app.play

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import com.tbruyelle.rxpermissions2.RxPermissions
import com.gyf.barlibrary.ImmersionBar
import com.zd.university.library.AppLogger
import com.zd.university.library.DialogHelper
import com.zd.university.library.HttpClient
import com.zd.university.library.ToastUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.AppConfig
import com.obviren.university.app.R
import com.obviren.university.app.app.jm_base.BaseJMActivity
import com.obviren.university.app.app.play.bean.PlayParams
import com.obviren.university.app.app.play.dialog.SpeedBean
import com.obviren.university.app.app.play.dialog.SpeedDialog
import com.obviren.university.app.app.play.dialog.SpeedResult
import com.obviren.university.app.app.play.play_recy.PlayRecyActivity
import com.obviren.university.app.app.play.service.PlayAudioService
import com.obviren.university.app.app.tab.chapter_multimedia.ChapterMultiMediaActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.app.tab.course.course_details_jm.JM_CourseDetailsCatalogBean
import com.obviren.university.app.app.tab.course.course_details_jm.dialog.ShareTypeListener
import com.obviren.university.app.app.tab.course.course_details_jm.dialog.vip.VipDialog
import com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent.model.JM_PlayBackResult
import com.obviren.university.app.app.tab.my.setting.dialog.ConfirmDialog
import com.obviren.university.app.app.tab.my.setting.dialog.ConfirmDialogListener
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.topicParams
import com.obviren.university.app.rxdownload.listener.DownloadCallback
import com.obviren.university.app.rxdownload.db.DbDownUtil
import com.obviren.university.app.rxdownload.download.DownInfo
import com.obviren.university.app.rxdownload.download.DownInfoResult.DownInfoResult
import com.obviren.university.app.rxdownload.download.DownState
import com.obviren.university.app.rxdownload.download.HttpDownManager
import com.obviren.university.app.rxdownload.download.carry.CarryOnPlayBean
import com.obviren.university.app.rxdownload.download.carry.CarryOnPlayResult
import com.obviren.university.app.util.AppState
import com.obviren.university.app.util.video.StoragePaths
import com.obviren.university.app.util.formatDuration
import com.obviren.university.app.util.formatTime
import com.obviren.university.app.util.loadImage
import com.obviren.university.app.util.networkType
import com.zd.university.library.rx.PermissionRequester
import com.obviren.university.app.util.share.ShareUtil
import com.obviren.university.app.view.ZDActivity
import java.io.File
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.v

/**
 * Serves as its own contract view. Presenter requests made here come back through the onResponse
 * methods, and the Rx subscriptions set up during construction feed the playback views.
 */
class PlayAudioActivity : BaseJMActivity<PlayContract.View, PlayContract.Presenter>(), PlayContract.View {

    /**
     * Replaces the field that getMPresenter returns, so every later request goes to the new
     * presenter.
     */
    override fun setMPresenter(mPresenter: PlayContract.Presenter) {
        presenter = mPresenter
    }

    /**
     * Built during construction from getRequest(). It stays in use until setMPresenter swaps it.
     */
    private var presenter: PlayContract.Presenter = PlayPresenter(getRequest())
    override fun getMPresenter(): PlayContract.Presenter = presenter

    /**
     * Assigned in onCreate. Every subscription handler and view method reads it, so any use before
     * onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var ui: PlayAudioUi<PlayAudioActivity>
    /**
     * Working copy of the play state. onBindView, onActivityResult and next/previous reassign it
     * from AppState.PlayStatusHolder.current(), and onDestroy replaces it with an empty
     * PlayParams.
     */
    private var params: PlayParams = PlayParams()
    /**
     * Built by onGestureDetector during onInitView and cleared in onDestroy. onTouchEvent forwards
     * every touch to it.
     */
    private var gestureDetector: GestureDetector? = null
    // 滑动判定的最小距离
    private val SwipeMinDistance = 50.0f

    /**
     * Loaded from the playModelKey preference in onBindView. A value of 1 shows the single-loop
     * icon and any other value shows the order icon. onPlayModel toggles between 0 and 1 and saves
     * the result.
     */
    private var playModel = 0 // 默认列表循环
    /**
     * The chapter this screen shows. onBindView compares it with params.chapterId to decide
     * whether the service must change source. It is also the id used for collection, sharing, play
     * records and the download lookup.
     */
    private var chapterId = ""
    /**
     * Last speed picked in the speed dialog. onSpeedSetting applies it and stores it.
     */
    private var speed = 1.0f
    /**
     * Download record for the current chapter. It is either read from the database in
     * onInitQueryDownLoad or created in onDownLoadIng, and it is the record handed to manager for
     * pause and start.
     */
    var listData: DownInfo? = null
    lateinit var apkApi: DownInfo
    /**
     * manager and dbUtil are assigned in onInitQueryDownLoad, which onBindView calls. onDownload
     * and onDownLoadIng therefore rely on onBindView having run first.
     */
    lateinit var manager: HttpDownManager
    lateinit var dbUtil: DbDownUtil
    var isError: Boolean = false
    /**
     * Raw chapter id from the courseIdKey extra. onCreate turns null into an empty chapterId.
     */
    private var intentChapterId: String? = null
    /**
     * Course-level download record. It comes from the database by courseId, or from
     * params.courseResult when none is stored, and it is written back before a new chapter
     * download starts.
     */
    var listInfoData: DownInfoResult? = null
    /**
     * Read from the audioTypeKey extra, with 0 as the default. A value of 1 or 2 hides previous
     * and next and shows the speed button. Any other value does the opposite.
     */
    var audioType = 0
    var audiotype2: String? = null
    /**
     * Drives onDownload. At 0 a tap starts a new download, at 1 it pauses listData, and at 2 it
     * resumes listData. Callbacks and onInitQueryDownLoad keep it in step with the record state.
     */
    var downState: Int = 0
    /**
     * Entry in params.playRecy whose id matches chapterId. When nothing matches, it keeps its
     * earlier value. onDownload reads its audioUrl.
     */
    var catalogBean: JM_CourseDetailsCatalogBean = JM_CourseDetailsCatalogBean()
    /**
     * Only read in onInitQueryDownLoad. A value of 1 lets download clickability follow
     * params.isDownloadVG, and any other value leaves the layout disabled or unchanged.
     */
    var isVIP = 0
    /**
     * Mirrors the collection state of the current chapter. It is seeded from params.isCollection
     * and flipped by successful add or remove responses, and it decides which request
     * onOnClickCollection sends.
     */
    private var collected: Boolean = false
    // 续播位置
    private var playLength = 0L

    /**
     * Reused container. Before each post its data is cleared and refilled from params.playRecy, so
     * subscribers get the current collection flags.
     */
    var playBackResult = JM_PlayBackResult()
    /**
     * Request code for PlayRecyActivity. onActivityResult reacts only to this code paired with
     * result code 1.
     */
    var RESULT_CODE = 10000

    /**
     * Subscriptions are registered at construction and tied to disposables. The handlers
     * touch the lateinit ui, so they rely on events arriving after onCreate has assigned it.
     */
    init {
        // A single String subscription handles three events, matched by comparing the posted
        // string with a resource id turned into a string: play state change, play failure and
        // resume seek.
        RxUtil.subscribe(String::class.java, disposables) {
            // 播放状态改变
            if (it == R.id.activity_play.toString()) {
                onNotPlay(AppState.PlayStatusHolder.current().isPlay)
            }
            // 播放失败的状态
            if (it == R.id.play_audio_error.toString()) {
                // On failure the handler hides loading, unlocks the play button, syncs the icon
                // from the stored isPlay value and stops the player. The next tap then goes
                // through onPlay using whatever status the service reports.
                AppLogger.debugLogger.log("阿白播放器：网络环境较差" + isError)
                ToastUtil.show("播放器开小差啦~请重试")
                ui.loadingView.visibility = View.GONE
                ui.playButton.isClickable = true
                onNotPlay(AppState.PlayStatusHolder.current().isPlay)
                PlayAudioService.current()?.stopPlayer()
            }
            // 续播
            if (it == R.id.course_details_play_paus_plays_startintent.toString()) {
                // Seeks only when the intent supplied a nonzero position. Any exception from
                // seekTo is swallowed, so playback stays where it was.
                if (playLength != 0L) {
                    AppLogger.debugLogger.log("阿白PLAY————————:" + playLength)
                    try {
                        PlayAudioService.current()?.player?.seekTo(playLength)
                    } catch (ignored: Exception) {

                    }

                } else {
                    AppLogger.debugLogger.log("阿白PLAY+++++++:没有继续播放")
                }
            }
        }
        // 播放章节更换后刷新
        RxUtil.subscribe(PlayAudioService.chapterIdBean::class.java, disposables) {
            // The service reports a new chapter id. The handler adopts it and rebinds, so
            // onBindView compares it with params.chapterId and refreshes the title, cover,
            // download state and icons.
            AppLogger.debugLogger.log("阿白刷新播放器页面数据")
            chapterId = it.chapterId
            onBindView()
            onInitView()
        }
        // 播放进度
        RxUtil.subscribe(PlayAudioService.timeCountdownBean::class.java, disposables) {
            // Events can arrive off the main thread, so view updates are posted with
            // runOnUiThread. Progress is currentTime × max ÷ durationTime: with currentTime 30000,
            // durationTime 120000 and max 100, the bar shows 25.
            runOnUiThread {
                ui.seekBar.progress = (it.currentTime * ui.seekBar.max / it.durationTime).toInt()
                ui.currentTimeText.text = it.currentTime.formatDuration()
                ui.durationText.text = it.durationTime.toInt().formatDuration()
            }
        }
        // 缓冲
        RxUtil.subscribe(PlayAudioService.bufferBean::class.java, disposables) {
            runOnUiThread {
                // The buffer value is assigned as is, so it must already be on the same scale as
                // seekBar.max.
                ui.seekBar.secondaryProgress = it.buffer
            }
        }
    }

    /**
     * Copies the chapter fields onto a download record so the stored record carries the chapter's
     * title, order, trial flag and audio data. is_Collection maps to isCollection.
     */
    fun cataloRxBean(catalogRxBean: DownInfo, bean: JM_CourseDetailsCatalogBean) {
        catalogRxBean.id = bean.id
        catalogRxBean.sort = bean.sort
        catalogRxBean.isTry = bean.isTry
        catalogRxBean.title = bean.title
        catalogRxBean.studyTotal = bean.studyTotal
        catalogRxBean.releaseTime = bean.releaseTime
        catalogRxBean.audioUrl = bean.audioUrl
        catalogRxBean.audioTime = bean.audioTime
        catalogRxBean.isCollection = bean.is_Collection
    }

    /**
     * 退出页面动画
     */
    override fun finish() {
        // The transition is set after super.finish so it replaces the default exit animation.
        super.finish()
        overridePendingTransition(R.anim.new_activity_enter, R.anim.new_activity_exit)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a PlayRecyActivity result with code 1 is handled. If the PLAY_RECY extra is
        // missing, chapterId stays the same. Rebinding switches the source only when the chosen id
        // differs from params.chapterId.
        if (resultCode == 1 && requestCode == RESULT_CODE) {
            val stringExtra = data?.getStringExtra("PLAY_RECY")
            params = AppState.PlayStatusHolder.current()
            if (stringExtra != null) {
                chapterId = stringExtra
            }
            onBindView()
            onInitView()
        }
    }

    override fun onBackFinish() {
        // Reached from the back action and from a downward fling in onGestureDetector.
        onBack()
    }

    /**
     * 初始化页面数据
     */
    fun onBindView() {
        // Rebuilds the whole screen from the holder's current state. Call order matters: the
        // source switch happens first, then cover and title, then the bottom bar, the catalog
        // match, the mode and speed controls, and finally the download lookup.
        params = AppState.PlayStatusHolder.current()
        ui.currentTimeText.text = "00:00"
        // 如果不是当前播放章节更新基础数据
        if (chapterId != params.chapterId) {
            // 停止
            PlayAudioService.current()?.stopPlayer()
            // New chapter path. It stops the player, records the new id on params, posts a course
            // detail refresh, zeroes both bar progresses, loads params.url, shows loading and
            // locks the play button. The else branch of onNotPlay or the error event unlocks it
            // again.
            AppLogger.debugLogger.log("阿白PLAY_ACT:开始播放")
            AppLogger.debugLogger.log("阿白比呢4并：" + params.chapterId + "==" + chapterId)
            params.chapterId = chapterId
            RxUtil.post(R.id.course_detail_refresh_id.toString())
            // 进度条
            ui.seekBar.progress = 0
            ui.seekBar.secondaryProgress = 0
            // 设置播放资源
            PlayAudioService.current()?.setSource(params.url)
            isError = false
            ui.loadingView.visibility = View.VISIBLE
            ui.playButton.isClickable = false
        } else {
            // Same chapter: playback is left running and only the play icon is synced with the
            // stored isPlay value.
            onNotPlay(AppState.PlayStatusHolder.current().isPlay)
            AppLogger.debugLogger.log("阿白PLAY_ACT:继续播放")
        }
        // 初始化播放图片
        ui.coverImage.setImageURI(params.pic)
        ui.titleText.text = params.title
        // Any exception from loading the background image is ignored, so a bad picture does not
        // stop the rest of the binding.
        try {
            loadImage(ui.backgroundImage, params.pic, R.mipmap.icon_play_default_bg)
        } catch (ignored: Exception) {

        }
        // 时间
        ui.durationText.text = params.time.formatTime()
        // A new listener is attached on every bind. Dragging the bar seeks through the service, as
        // shown in createSeekBarListener.
        ui.seekBar.setOnSeekBarChangeListener(createSeekBarListener())
        onBottomInitView()
        // Scans the whole list. If the same id appears more than once, the last match wins. With
        // no match, catalogBean keeps its earlier value.
        for (i in params.playRecy.indices) {
            if (chapterId == params.playRecy[i].id.toString()) {
                catalogBean = params.playRecy[i]
            }
        }

        // The two layouts differ only in previous/next and speed visibility. The loop icon is
        // always shown, and the white collect icon and download view are always hidden.
        when (audioType) {
            1, 2 -> {
                ui.previousView.visibility = View.GONE
                ui.nextView.visibility = View.GONE
                ui.speedButton.visibility = View.VISIBLE
                ui.loopModeImage.visibility = View.VISIBLE
                ui.collectImageWhite.visibility = View.GONE
                ui.downloadView.visibility = View.GONE
            }
            else -> {
                ui.previousView.visibility = View.VISIBLE
                ui.nextView.visibility = View.VISIBLE
                ui.speedButton.visibility = View.GONE
                ui.loopModeImage.visibility = View.VISIBLE
                ui.collectImageWhite.visibility = View.GONE
                ui.downloadView.visibility = View.GONE
            }
        }


        playModel = HttpClient.getInstance(this).getInt(AppConfig.UserPrefs.playModelKey)
        if (playModel == 1) {
            ui.loopModeImage.setImageResource(R.mipmap.icon_player_loop_single)
        } else {
            ui.loopModeImage.setImageResource(R.mipmap.icon_player_loop_order)
        }
        // 获取播放倍速
        val linkSpeed = HttpClient.getInstance(this).get(AppConfig.UserPrefs.speedKey, SpeedResult::class.java)
        // If a SpeedResult is saved, both speed labels show its value, for example "x1.5". In
        // either case autoplay is turned off and a speed label string is sent to the service. The
        // actual rate is set only in onSpeedSetting.
        if (linkSpeed != null) {
            ui.speedText.setText("x${linkSpeed.speed}")
            ui.speedButton.setText("x${linkSpeed.speed}")
            PlayAudioService.current()?.setAutoPlay(false)
            PlayAudioService.current()?.setSpeedText(linkSpeed.speed.toString())
        } else {
            PlayAudioService.current()?.setAutoPlay(false)
            PlayAudioService.current()?.setSpeedText("1.0")
        }
        // Must run on every bind. It assigns dbUtil and manager and sets the download label for
        // the chapter just bound.
        onInitQueryDownLoad()
    }

    fun onBottomInitView() {
        // Each of the collect, download and chapter layouts is enabled with black text when its VG
        // flag is set, and disabled with grey text otherwise. Collection icons and the collected
        // field follow params.isCollection.
        if (params.isCollectionVG) {
            ui.collectLayout.isClickable = true
            v.c(ui.collectText, R.color.black)
        } else {
            ui.collectLayout.isClickable = false
            v.c(ui.collectText, R.color.gray_c1)
        }
        AppLogger.debugLogger.log("阿白比呢3并：" + params.isCollection + "==" + chapterId + "==" + params.chapterId)
        // 收藏状态
        if (params.isCollection) {
            collected = true
            ui.collectImage.setImageResource(R.mipmap.icon_player_keep_on)
            ui.collectImageWhite.setImageResource(R.mipmap.icon_player_keep_on)
        } else {
            collected = false
            ui.collectImage.setImageResource(R.mipmap.icon_player_keep)
            ui.collectImageWhite.setImageResource(R.mipmap.icon_player_keep_whilt)
        }
        if (params.isDownloadVG) {
            ui.downloadLayout.isClickable = true
            v.c(ui.downloadText, R.color.black)
        } else {
            ui.downloadLayout.isClickable = false
            v.c(ui.downloadText, R.color.gray_c1)
        }
        // 是否已下载
        if (params.isDownload) {
            // An already-downloaded chapter disables the layout whatever isDownloadVG says.
            // Otherwise clickability returns to isDownloadVG, overriding the earlier assignment.
            ui.downloadLayout.isClickable = false
            ui.downloadImage.setImageResource(R.mipmap.icon_player_download_yes)
        } else {
            ui.downloadLayout.isClickable = params.isDownloadVG
            ui.downloadImage.setImageResource(R.mipmap.icon_player_download)
        }
        if (params.isChapterWVG) {
            ui.chapterLayout.isClickable = true
            v.c(ui.chapterText, R.color.black)

        } else {
            ui.chapterLayout.isClickable = false
            v.c(ui.chapterText, R.color.gray_c1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ui is created first because the handlers registered in init and every method called
        // below read it.
        ui = PlayAudioUi(this)
        ui.setContentView(this)
        // Portrait is locked on every API level except exactly 26 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 禁止横屏
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        ImmersionBar.i(this).l().i(false).g()
        if (Build.VERSION.SDK_INT >= 21) {
            ImmersionBar.b(this, ui.titleBar)
        }
        // The chapter id is read from the courseIdKey extra. When it is missing, chapterId is ""
        // and no playRecy entry or download record matches it.
        intentChapterId = intent.getStringExtra(ZDActivity.courseIdKey)
        chapterId = if (intentChapterId != null) {
            intentChapterId!!
        } else {
            ""
        }
        AppLogger.debugLogger.log("阿白比呢5并：" + chapterId)

        // Both extras default to 0. A playLength of 0 means the resume event does no seek.
        audioType = intent.getIntExtra(ZDActivity.audioTypeKey, 0)
        playLength = intent.getLongExtra(ZDActivity.playLengthKey, 0)
        // Order: bind the screen, then build the detector and store the state, then ask the
        // presenter to record this chapter as played.
        onBindView()
        onInitView()
        getMPresenter().onRequestRecordPlay(chapterId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The detector is dropped and params is reset to an empty PlayParams. The holder's own
        // state is left to the service and the other screens.
        ImmersionBar.i(this).a()
        gestureDetector = null
        params = PlayParams()
    }

    fun onDialogVIP(act: Context) {
        // Opens the VIP dialog, which onDownload uses when the netKey preference is not 1.
        val dialog = VipDialog(act, R.mipmap.icon_partner_invite_vip_illus_bg, "开通VIP会员", "才能继续学习后面精彩课程")
        dialog.show()
        dialog.setListener(VipDialogListener(dialog, act))
    }

    override fun onDoubleSpeed() {
        // On first use it builds seven labelled entries and saves them. The dialog reports the
        // tapped index, which maps in list order to 0.75, 1, 1.25, 1.5, 1.75, 2 and 2.5. Any other
        // index does nothing.
        var webResult = HttpClient.getInstance(this).get(AppConfig.UserPrefs.speedKey, SpeedResult::class.java)
        if (webResult == null) {
            val listRxBean = ArrayList<SpeedBean>()
            // 速度值
            listRxBean.add(SpeedBean("0.75倍速"))
            listRxBean.add(SpeedBean("正常倍速"))
            listRxBean.add(SpeedBean("1.25倍速"))
            listRxBean.add(SpeedBean("1.5倍速"))
            listRxBean.add(SpeedBean("1.75倍速"))
            listRxBean.add(SpeedBean("2倍速"))
            listRxBean.add(SpeedBean("2.5倍速"))
            webResult = SpeedResult(listRxBean)
            HttpClient.getInstance(this).put(AppConfig.UserPrefs.speedKey, webResult)
        }
        val speedDialog = SpeedDialog(this, webResult)
        speedDialog.show()
        speedDialog.setListener(object : ShareTypeListener {
            override fun onShareType(type: Int) {
                // Each branch applies and stores the rate through onSpeedSetting, then sends the
                // service a plain label string; index 3, for example, sends "1.5".
                when (type) {
                    0 -> {
                        speed = 0.75f
                        onSpeedSetting(speed)
                        PlayAudioService.current()?.setSpeedText("0.75")
                    }

                    1 -> {
                        speed = 1f
                        onSpeedSetting(speed)
                        PlayAudioService.current()?.setSpeedText("1")
                    }

                    2 -> {
                        speed = 1.25f
                        onSpeedSetting(speed)
                        PlayAudioService.current()?.setSpeedText("1.25")
                    }

                    3 -> {
                        speed = 1.5f
                        onSpeedSetting(speed)
                        PlayAudioService.current()?.setSpeedText("1.5")
                    }

                    4 -> {
                        speed = 1.75f
                        onSpeedSetting(speed)
                        PlayAudioService.current()?.setSpeedText("1.75")
                    }

                    5 -> {
                        speed = 2.0f
                        onSpeedSetting(speed)
                        PlayAudioService.current()?.setSpeedText("2")
                    }

                    6 -> {
                        speed = 2.5f
                        onSpeedSetting(speed)
                        PlayAudioService.current()?.setSpeedText("2.5")
                    }
                }

            }
        })
    }

    fun onDownLoadIng(bean: JM_CourseDetailsCatalogBean) {
        // The course-level record is saved before the chapter record is inserted, so the course
        // entry exists for the new chapter download.
        if (listInfoData != null) {
            dbUtil.updateInfoResult(listInfoData)
        }
        // Saved under StoragePaths.audioDir as "zd" followed by the chapter id and ".mp3". A
        // chapter with id 57 becomes zd57.mp3.
        val file = File(StoragePaths.audioDir, "zd" + bean.id + ".mp3")
        // apkApi is built from the catalog bean and the course id, then inserted into the database
        // before the download starts. A non-numeric id or courseId makes toLong throw here.
        apkApi = DownInfo(bean.audioUrl)
        apkApi.chapterId = bean.id.toLong()
        apkApi.isSelect = true
        apkApi.savePath = file.absolutePath
        apkApi.courseId = params.courseId.toLong()
        cataloRxBean(apkApi, bean)
        dbUtil.insertDownInfo(apkApi)

        listData = apkApi
        if (listData != null) {
            // The callbacks update the download label, icon, clickability and downState, which is
            // what decides the next onDownload tap.
            listData!!.setCallback(object : DownloadCallback<DownInfo>() {
                override fun onPause() {
                    AppLogger.debugLogger.log("提示：暂停")
                    // downState 2 makes the next download tap resume through manager.startDown.
                    downState = 2
                    ui.downloadText.text = "已暂停"
                    ui.downloadLayout.isClickable = true
                    ui.downloadImage.setImageResource(R.mipmap.icon_player_download)
                }

                override fun onStart() {
                    AppLogger.debugLogger.log("提示:开始下载")
                    ui.downloadText.text = "0%"
                    ui.downloadLayout.isClickable = false
                    ui.downloadImage.setImageResource(R.mipmap.icon_player_download)
                    downState = 1
                }

                override fun onStop() {
                    super.onStop()
                    downState = 0
                    ui.downloadText.text = "已停止"
                    ui.downloadLayout.isClickable = true
                    ui.downloadImage.setImageResource(R.mipmap.icon_player_download)
                }

                override fun onWait() {
                    // Waiting locks the layout but leaves downState unchanged.
                    ui.downloadText.text = "等待"
                    ui.downloadLayout.isClickable = false
                    ui.downloadImage.setImageResource(R.mipmap.icon_player_download)
                }

                override fun onComplete(result: DownInfo) {
                    AppLogger.debugLogger.log("提示：下载完成/文件地址->" + result.savePath)
                }

                override fun onFinish() {
                    AppLogger.debugLogger.log("提示：下载结束")
                    // After finishing, the layout is locked and the service is notified by posting
                    // the download-complete id.
                    ui.downloadText.text = "已缓存"
                    ui.downloadImage.setImageResource(R.mipmap.icon_player_download_yes)
                    ui.downloadLayout.isClickable = false
                    downState = 0
                    // 通知下载成功
                    RxUtil.post(R.id.course_details_download_play_service_id.toString())
                }

                override fun onProgress(progress: Long, total: Long, networkSpeed: Double, percent: Double) {
                    runOnUiThread {
                        try {
                            // Integer percent. For example, 512000 of 2048000 gives 25. A zero
                            // total throws ArithmeticException, which the catch swallows, leaving
                            // the label unchanged. The label is set on the main thread.
                            val progressPercent = (progress * 100 / total).toInt()
                            val text = "${progressPercent}%"
                            ui.downloadText.text = text
                        } catch (ignored: Exception) {
                        }
                    }
                    // downState is set on the callback's thread, outside the UI post above.
                    downState = 1
                    AppLogger.debugLogger.log("提示:下载中")
                    AppLogger.debugLogger.log("提示:下载中progressBar--》setMax->" + total.toInt())
                    AppLogger.debugLogger.log("提示:下载中progressBar--》setProgress->" + progress.toInt())
                }

                override fun onError(e: Throwable) {
                    // The failed record is deleted and downState returns to 0, so the next tap
                    // inserts a fresh record.
                    ToastUtil.show("缓存失败")
                    AppLogger.debugLogger.log("提示：失败" + e.toString())
                    ui.downloadText.text = "失败"
                    ui.downloadLayout.isClickable = true
                    ui.downloadImage.setImageResource(R.mipmap.icon_player_download)
                    dbUtil.deleteDownInfo(listData)
                    downState = 0
                }
            })

            // Starts the transfer only when the record is not already FINISH.
            if (listData!!.state !== DownState.FINISH) {
                manager.startDown(listData)
            }
        }
    }

    override fun onDownload() {
        // The flow runs only after the storage permission result code is 1. After that, the netKey
        // preference must be 1 and the chapter must have an audio url before downState picks
        // start, pause or resume.
        val rxPermissions = RxPermissions(this)
        val perms = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
        val permissionRequester = PermissionRequester(this, rxPermissions)
        permissionRequester.setCallback(object : PermissionRequester.PermissionCallback {
            override fun onResult(code: Int) {
                // 授权成功
                if (code == 1) {
                    if (HttpClient.getInstance(this@PlayAudioActivity).getInt(AppConfig.UserPrefs.netKey) == 1) {
                        if (catalogBean.audioUrl.isNotEmpty()) {
                            // 判断下载状态
                            if (downState == 0) {
                                // When wifiConfirmKey is false the download starts at once.
                                // Otherwise network type 2 asks for confirmation first, type 1
                                // downloads directly, and any other type shows a network toast.
                                if (!HttpClient.getInstance(this@PlayAudioActivity).getBoolean(AppConfig.UserPrefs.wifiConfirmKey)) {
                                    onDownLoadIng(catalogBean)
                                } else {
                                    if (networkType(this@PlayAudioActivity) == 2) {
                                        val confirmDialog = ConfirmDialog(this@PlayAudioActivity, "当前网络环境为非wifi状态，确定要继续缓存吗？")
                                        confirmDialog.show()
                                        confirmDialog.setListener(object : ConfirmDialogListener {
                                            override fun onCancel() {
                                                confirmDialog.dismiss()
                                            }

                                            override fun onConfirm() {
                                                HttpClient.getInstance(this@PlayAudioActivity).put(AppConfig.UserPrefs.wifiDownloadKey, false)
                                                onDownLoadIng(catalogBean)
                                                confirmDialog.dismiss()
                                            }
                                        })
                                    } else if (networkType(this@PlayAudioActivity) == 1) {
                                        onDownLoadIng(catalogBean)
                                    } else {
                                        ToastUtil.show("请检查网络")
                                    }
                                }
                            } else if (downState == 1) {
                                manager.pause(listData)
                            } else if (downState == 2) {
                                manager.startDown(listData)
                            }
                        } else {
                            ToastUtil.show("缓存数据异常，请刷新重试")
                        }
                    } else {
                        // 开通vip
                        onDialogVIP(this@PlayAudioActivity)
                    }
                }
            }
        })
        permissionRequester.request(*perms)
    }

    fun onGestureDetector() {
        // Only flings do anything. The other gesture callbacks return false or do nothing.
        gestureDetector = GestureDetector(this, object : GestureDetector.OnGestureListener {
            override fun onDown(e: MotionEvent?): Boolean {
                return false
            }

            override fun onShowPress(e: MotionEvent?) {

            }

            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                return false
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                return false
            }

            override fun onLongPress(e: MotionEvent?) {

            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
                if (e1 == null || e2 == null) return false
                // The x checks come before the y checks, so a diagonal fling from (200,100) to
                // (120,220) counts as left (80 > 50) rather than down.
                if (e1.x - e2.x > SwipeMinDistance) {
                    AppLogger.debugLogger.log("向左滑...")
                    return true
                } else if (e2.x - e1.x > SwipeMinDistance) {
                    AppLogger.debugLogger.log("向右滑...")
                    return true
                } else if (e1.y - e2.y > SwipeMinDistance) {
                    AppLogger.debugLogger.log("向上滑...")
                    return true
                } else if (e2.y - e1.y > SwipeMinDistance) {
                    AppLogger.debugLogger.log("向下滑...")
                    onBackFinish()
                    return true
                }
                return false
            }
        })
    }

    fun onInitQueryDownLoad() {
        // Both singletons are assigned here. The download handlers use them afterwards.
        dbUtil = DbDownUtil.getInstance()
        manager = HttpDownManager.getInstance()
        // An empty courseId skips the database lookup and falls back to params.courseResult.
        if (params.courseId.isNotEmpty()) {
            listInfoData = dbUtil.queryInfoResult(params.courseId.toLong())
        }
        if (listInfoData == null) {
            listInfoData = params.courseResult
        }
        try {
            // An empty or non-numeric chapterId makes toLong throw, and the exception is ignored,
            // so listData keeps its earlier value.
            listData = dbUtil.queryDownInfo(chapterId.toLong())
        } catch (ignored: Exception) {

        }
        if (listData != null) {
            ui.downloadText.text = "${listData?.progress?.toInt()}%"
            // Each stored state sets downState and the label. START, DOWN and WAIT restart the
            // transfer when the record has an audio url, and delete the record otherwise.
            when (listData?.state) {
                DownState.START -> {
                    downState = 1
                    ui.downloadText.text = "0%"
                    ui.downloadLayout.isClickable = false
                    ui.downloadImage.setImageResource(R.mipmap.icon_player_download)
                    if (listData!!.audioUrl.isNotEmpty()) {
                        manager.startDown(listData)
                    } else {
                        dbUtil.deleteDownInfo(listData)
                        ToastUtil.show("缓存章节数据音频文件异常")
                    }
                }

                DownState.PAUSE -> {
                    AppLogger.debugLogger.log("提示adapter：暂停中")
                    downState = 2
                    ui.downloadText.text = "继续"
                    ui.downloadLayout.isClickable = true
                    ui.downloadImage.setImageResource(R.mipmap.icon_player_download)
                }

                DownState.DOWN -> {
                    downState = 1
                    ui.downloadText.text = "0%"
                    ui.downloadLayout.isClickable = false
                    ui.downloadImage.setImageResource(R.mipmap.icon_player_download)
                    AppLogger.debugLogger.log("提示adapter：继续下载")
                    if (listData!!.audioUrl.isNotEmpty()) {
                        manager.startDown(listData)
                    } else {
                        dbUtil.deleteDownInfo(listData)
                        ToastUtil.show("缓存章节数据音频文件异常")
                    }
                }

                DownState.STOP -> {
                    downState = 0
                    AppLogger.debugLogger.log("提示adapter：下载停止")
                    ui.downloadText.text = "已停止"
                    ui.downloadLayout.isClickable = true
                    ui.downloadImage.setImageResource(R.mipmap.icon_player_download)
                }

                DownState.ERROR -> {
                    downState = 0
                    AppLogger.debugLogger.log("提示adapter：下載錯誤")
                    dbUtil.deleteDownInfo(listData)
                    ui.downloadText.text = "失败"
                    ui.downloadLayout.isClickable = true
                    ui.downloadImage.setImageResource(R.mipmap.icon_player_download)
                }

                DownState.FINISH -> {
                    AppLogger.debugLogger.log("提示adapter：下载完成")
                    // This local shadows the field, so the savePath is written to the holder's
                    // current state. Playback uses it on the next setSource.
                    val params = AppState.PlayStatusHolder.current()
                    params.url = listData!!.savePath
                    ui.downloadText.text = "已缓存"
                    ui.downloadImage.setImageResource(R.mipmap.icon_player_download_yes)
                    ui.downloadLayout.isClickable = false
                    downState = 0
                }

                DownState.WAIT -> {
                    ui.downloadText.text = "等待"
                    ui.downloadLayout.isClickable = false
                    ui.downloadImage.setImageResource(R.mipmap.icon_player_download)
                    // 等待的话，直接下载
                    if (listData!!.audioUrl.isNotEmpty()) {
                        manager.startDown(listData)
                    } else {
                        dbUtil.deleteDownInfo(listData)
                        ToastUtil.show("缓存章节数据音频文件异常")
                    }
                    downState = 1
                }

                else -> {
                }
            }
            AppLogger.debugLogger.log("阿白数据库：" + listData)
            // Runs after the switch and replaces its label. A finished chapter shows "已缓存"; every
            // other state shows "缓存", with clickability decided by isVIP. downState keeps the
            // value set in the switch.
            if (listData!!.state === DownState.FINISH) {
                val params = AppState.PlayStatusHolder.current()
                params.url = listData!!.savePath
                ui.downloadLayout.isClickable = false
                ui.downloadImage.setImageResource(R.mipmap.icon_player_download_yes)
                ui.downloadText.text = "已缓存"
            } else {
                if (isVIP == 1) {
                    ui.downloadLayout.isClickable = params.isDownloadVG
                } else {
                    ui.downloadLayout.isClickable = false
                }
                ui.downloadImage.setImageResource(R.mipmap.icon_player_download)
                ui.downloadText.text = "缓存"
            }
        } else {
            AppLogger.debugLogger.log("阿白数据库：没有找到这条记录--执行播放url")
            ui.downloadImage.setImageResource(R.mipmap.icon_player_download)
            // With no record, clickability follows isDownloadVG only when isVIP is 1. Otherwise it
            // stays as onBottomInitView left it.
            if (isVIP == 1) {
                ui.downloadLayout.isClickable = params.isDownloadVG
            }
            ui.downloadText.text = "缓存"
        }
    }

    /**
     * 初始化播放view
     */
    fun onInitView() {
        // Stores params back in the holder with false for status 0 or 1 and true for anything
        // else. A missing service gives a null status, which lands in the true branch. It then
        // rebuilds the gesture detector.
        val status = PlayAudioService.current()?.playStatus()
        if ((status == 0)) {
            AppState.PlayStatusHolder.set(params, false)
        } else if ((status == 1)) {
            AppState.PlayStatusHolder.set(params, false)
        } else {
            AppState.PlayStatusHolder.set(params, true)
        }
        onGestureDetector()
    }

    fun onNotPlay(playState: Int) {
        AppLogger.debugLogger.log("通知play:onPlay>" + playState)
        // Values 0 and 1 only show the start icon. Any other value also hides loading and unlocks
        // the button, ending the lock set when a source is loaded.
        when (playState) {
            0 -> {
                ui.playButton.setImageResource(R.mipmap.icon_player_start)
            }
            1 -> {
                ui.playButton.setImageResource(R.mipmap.icon_player_start)
            }
            else -> {
                ui.loadingView.visibility = View.GONE
                ui.playButton.isClickable = true
                ui.playButton.setImageResource(R.mipmap.icon_player_pause)
            }
        }
    }

    /**
     * 更新上次播放
     */
    fun onUpdateLastPlay() {
        // Runs only when a player exists and params.isPlay is 2. If reading the position throws, 0
        // is saved instead.
        if ((PlayAudioService.current()?.player != null) && (params.isPlay == 2)) {
            val currPlayPoint = if (PlayAudioService.current()?.player?.currentPosition != null) {
                try {
                    PlayAudioService.current()!!.player?.currentPosition!!
                } catch (ignored: Exception) {
                    0L
                }
            } else {
                0L
            }

            // The position is kept in the carryKey preference and also in the carry-on tables
            // keyed by course.
            HttpClient.getInstance(this@PlayAudioActivity).put(AppConfig.UserPrefs.carryKey, currPlayPoint)
            val dbUtil = DbDownUtil.getInstance()
            var carryOn: CarryOnPlayResult? = null
            if (params.courseId.isNotEmpty()) {
                try {
                    carryOn = dbUtil.queryCarryOnPlay(params.courseId.toLong())
                } catch (ignored: Exception) {

                }
            }
            AppLogger.debugLogger.log("阿白carryPlay-==ssssss====" + currPlayPoint)
            AppLogger.debugLogger.log("阿白carryPlay-======" + carryOn)
            try {
                // Inserts on the first save for a course and updates afterwards. With courseId
                // "12", chapterId "345" and position 61000, the chapter row holds 12, 345 and
                // 61000. An empty id throws in toLong and the exception is ignored.
                if (carryOn == null) {
                    val carryBean = CarryOnPlayResult()
                    carryBean.courseId = params.courseId.toLong()
                    carryBean.parentId = params.courseId.toLong()
                    dbUtil.insertCarryOnPlay(carryBean)
                    val dbBean = CarryOnPlayBean()
                    dbBean.courseId = params.courseId.toLong()
                    dbBean.chapterId = params.chapterId.toLong()
                    dbBean.playPosition = currPlayPoint
                    dbUtil.insertCarryOnBean(dbBean)
                } else {
                    AppLogger.debugLogger.log("阿白carryPlay-==update====" + params.chapterId.toLong())
                    val carryBean = CarryOnPlayResult()
                    carryBean.courseId = params.courseId.toLong()
                    carryBean.parentId = params.courseId.toLong()
                    dbUtil.updateCarryOnPlay(carryBean)
                    val dbBean = CarryOnPlayBean()
                    dbBean.courseId = params.courseId.toLong()
                    dbBean.chapterId = params.chapterId.toLong()
                    dbBean.playPosition = currPlayPoint
                    dbUtil.updateCarryOnBean(dbBean)
                }
            } catch (ignored: Exception) {

            }

        }
    }

    override fun onOnClickCollection() {
        AppLogger.debugLogger.log("阿白PLAY:收藏操作" + collected)
        // Without a saved token only a login toast is shown. collected decides whether the add or
        // the remove request is sent, and the matching onResponse method applies the result.
        if (HttpClient.getInstance(this@PlayAudioActivity).getString(AppConfig.UserPrefs.tokenKey).isNotEmpty()) {
            if (!collected) {
                // 请求收藏接口
                DialogHelper.show(this)
                getMPresenter().onRequestAddCollection(chapterId)
            } else {
                // 请求取消收藏接口
                DialogHelper.show(this)
                getMPresenter().onRequestCloseCollection(chapterId)
            }
        } else {
            ToastUtil.show("请登录后在来收藏哟~")
        }
    }

    override fun onPlay(mAudioPath: String) {
        AppLogger.debugLogger.log("播放器：播放按钮")
        isError = false
        // Status 0 loads mAudioPath and status 1 pauses, and both show loading and lock the
        // button. Any other status, including null when there is no service, unlocks the button
        // and calls start.
        val status = PlayAudioService.current()?.playStatus()
        if ((status == 0)) {
            ui.loadingView.visibility = View.VISIBLE
            ui.playButton.isClickable = false
            PlayAudioService.current()?.setSource(mAudioPath)
        } else if ((status == 1)) {
            ui.loadingView.visibility = View.VISIBLE
            ui.playButton.isClickable = false
            PlayAudioService.current()?.pause()
        } else {
            ui.loadingView.visibility = View.GONE
            ui.playButton.isClickable = true
            PlayAudioService.current()?.start()
        }
    }

    override fun onPlayModel() {
        // Flips between 0 and 1. The icon, the preference and the field are updated together so
        // onBindView reads the same mode later.
        if (playModel == 1) {
            ui.loopModeImage.setImageResource(R.mipmap.icon_player_loop_order)
            HttpClient.getInstance(this).put(AppConfig.UserPrefs.playModelKey, 0)
            playModel = 0
        } else {
            ui.loopModeImage.setImageResource(R.mipmap.icon_player_loop_single)
            HttpClient.getInstance(this).put(AppConfig.UserPrefs.playModelKey, 1)
            playModel = 1
        }
    }

    override fun onPlayNextSong() {
        // Finds the current chapter and moves to the entry after it. onPauseCode stops the loop
        // once a switch has happened, so the new chapterId is not matched again on a later index.
        if (params.playRecy.isNotEmpty()) {
            var onPauseCode = false
            for (i in 0..params.playRecy.size - 1) {
                if (!onPauseCode) {
                    if (chapterId == params.playRecy[i].id.toString()) {
                        if (params.playRecy.size > (i + 1)) {
                            PlayAudioService.current()!!.playNext()
                            val bean = params.playRecy[i + 1]
                            // The next entry's fields are written to the holder's current state
                            // before params is reassigned from it. params.chapterId is not changed
                            // here, so onBindView sees a different id and loads the new url.
                            AppState.PlayStatusHolder.current().title = bean.title
                            AppState.PlayStatusHolder.current().time = bean.audioTime
                            AppState.PlayStatusHolder.current().course_name = bean.details!!.course_title
                            AppState.PlayStatusHolder.current().pic = bean.details!!.course_masterImgUrl
                            AppState.PlayStatusHolder.current().url = bean.audioUrl
                            AppState.PlayStatusHolder.current().isCollection = bean.is_Collection
                            params = AppState.PlayStatusHolder.current()
                            chapterId = bean.id.toString()
                            playLength = 0L
                            onBindView()
                            onPauseCode = true
                        } else {
                            // The current chapter is the last entry, so nothing changes apart from
                            // the toast.
                            ToastUtil.show("没有下一首了")
                        }
                    }
                }
            }
        } else {
            ToastUtil.show("播放列表为空")
        }
    }

    override fun onPlayOnClick() {
        onPlay(params.url)
    }

    override fun onPlayPrevious() {
        // Mirrors onPlayNextSong using the entry before the current one. The first entry only
        // shows a toast.
        if (params.playRecy.isNotEmpty()) {
            var onPauseCode = false
            for (i in 0..params.playRecy.size - 1) {
                if (!onPauseCode) {
                    if (chapterId == params.playRecy[i].id.toString()) {
                        if (i > 0) {
                            PlayAudioService.current()!!.playNext()
                            val bean = params.playRecy[i - 1]
                            AppState.PlayStatusHolder.current().title = bean.title
                            AppState.PlayStatusHolder.current().time = bean.audioTime
                            AppState.PlayStatusHolder.current().course_name = bean.details!!.course_title
                            AppState.PlayStatusHolder.current().pic = bean.details!!.course_masterImgUrl
                            AppState.PlayStatusHolder.current().url = bean.audioUrl
                            AppState.PlayStatusHolder.current().isCollection = bean.is_Collection
                            params = AppState.PlayStatusHolder.current()
                            chapterId = bean.id.toString()
                            playLength = 0L
                            onBindView()
                            onPauseCode = true
                        } else {
                            ToastUtil.show("没有上一首了")
                        }
                    }
                }
            }
        } else {
            ToastUtil.show("播放列表为空")
        }
    }

    override fun onPlayRecy() {
        val intents = Intent(this, PlayRecyActivity::class.java)
        // The chosen chapter comes back through onActivityResult under the PLAY_RECY extra.
        intents.putParcelableArrayListExtra(ZDActivity.chapterIdKey, AppState.PlayStatusHolder.current().playRecy)
        startActivityForResult(intents, RESULT_CODE)
    }

    override fun onResponseAddCollection(result: SMResult) {
        // On code 1 the handler sets the collected state and icons, posts the collection id, marks
        // every matching playRecy entry and posts the refreshed list. It then sends a behavior
        // point for this chapter through the presenter. The server message is shown whatever the
        // code is.
        if (result.code == 1) {
            collected = true
            ui.collectImage.setImageResource(R.mipmap.icon_player_keep_on)
            ui.collectImageWhite.setImageResource(R.mipmap.icon_player_keep_on)
            RxUtil.post(R.id.play_audio_chapter_collection_id.toString())
            for (i in 0..(params.playRecy.size - 1)) {
                if (chapterId == params.playRecy[i].id.toString()) {
                    AppLogger.debugLogger.log("阿白PLAY:数据想通保存收藏记录true")
                    params.playRecy[i].is_Collection = true
                }
            }

            playBackResult.data.clear()
            playBackResult.data.addAll(params.playRecy)
            AppLogger.debugLogger.log("阿白PLAY:数据收藏true发送")
            RxUtil.post(playBackResult)

            val bean = topicParams()
            bean.device_id = HttpClient.deviceId()
            bean.item_id = chapterId.toString()
            bean.behavior_type = "4"
            bean.behavior_weight = ""
            bean.behavior_content = ""
            getMPresenter().onPointCourse(bean)
        }
        ToastUtil.show(result.message)
    }

    override fun onResponseCloseCollection(result: SMResult) {
        // Same as onResponseAddCollection, with the flags cleared and the remove id posted. No
        // behavior point is sent.
        if (result.code == 1) {
            collected = false
            ui.collectImage.setImageResource(R.mipmap.icon_player_keep)
            ui.collectImageWhite.setImageResource(R.mipmap.icon_player_keep_whilt)
            RxUtil.post(R.id.play_audio_chapter_collection_no_id.toString())

            for (i in 0..(params.playRecy.size - 1)) {
                if (chapterId == params.playRecy[i].id.toString()) {
                    AppLogger.debugLogger.log("阿白PLAY:数据想通保存收藏记录false")
                    params.playRecy[i].is_Collection = false
                }
            }
            playBackResult.data.clear()
            playBackResult.data.addAll(params.playRecy)
            AppLogger.debugLogger.log("阿白PLAY:数据收藏false发送")
            RxUtil.post(playBackResult)
        }
        ToastUtil.show(result.message)
    }

    override fun onResponseRecordPlay(result: SMResult) {
        // The result is only logged and no view changes.
        AppLogger.debugLogger.log("阿青播放器：记录播放章节：" + result.toString())
    }

    override fun onResponseShareChapter(result: CourseShareResult) {
        // On success the data is wrapped in a new CourseShareResult whose point_id is the chapter
        // id parsed as an Int, and the share dialog opens. Otherwise the server message is shown.
        if (result.code == 1 && result.data != null) {
            val shareBean = CourseShareResult()
            shareBean.data = result.data
            shareBean.point_id = chapterId.toString().toInt()
            val shareUtil = ShareUtil()
            shareUtil.showShareDialog(RxPermissions(this), shareBean, this, this, false, getRequest(), 2)
        } else {
            ToastUtil.show(result.message)
        }
    }

    override fun onResponseShareCourse(result: CourseShareResult) {
        // The course share result is handed straight to the share dialog, with true as its flag
        // argument.
        if (result.code == 1 && result.data != null) {
            val shareUtil = ShareUtil()
            shareUtil.showShareDialog(RxPermissions(this), result, this, this, true)
        } else {
            ToastUtil.show(result.message)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onShare() {
        // Shows the loading dialog before the request. The answer arrives in
        // onResponseShareChapter.
        DialogHelper.show(this)
        getMPresenter().onRequestShareChapter(chapterId)
    }

    fun onSpeedSetting(doubleSpeed: Float) {
        // Both labels show the requested speed before it is applied, for example "x1.5".
        var speed = doubleSpeed
        ui.speedText.setText("x" + speed)
        ui.speedButton.setText("x" + speed)
        try {
            PlayAudioService.current()?.player?.setPlaySpeed(doubleSpeed)
        } catch (ignored: Exception) {
            // If setting the rate throws, 1.0 is applied and stored instead, but the labels keep
            // the requested value.
            speed = 1.0f
            PlayAudioService.current()?.player?.setPlaySpeed(speed)
        }
        val webResult = HttpClient.getInstance(this).get(AppConfig.UserPrefs.speedKey, SpeedResult::class.java)
        // The speed is saved only when a SpeedResult is stored. onDoubleSpeed creates one before
        // its dialog opens. A stored 1.5 is what onBindView later shows as "x1.5".
        if (webResult != null) {
            webResult.speed = speed
            HttpClient.getInstance(this@PlayAudioActivity).put(AppConfig.UserPrefs.speedKey, webResult)
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("PlayAudioActivity")
    }

    override fun onStartChapter() {
        // Closes the player through onBack, then opens the chapter screen with the chapter, title
        // and course ids. course_name is passed under audioTypeKey.
        onBack()
        AnkoInternals.b(
                this,
                ChapterMultiMediaActivity::class.java,
                arrayOf(
                        ZDActivity.chapterIdKey to chapterId,
                        ZDActivity.titleKey to params.title,
                        ZDActivity.courseIdKey to params.courseId,
                        ZDActivity.audioTypeKey to params.course_name
                )
        )
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Every activity-level touch goes to the fling detector built in onInitView.
        return gestureDetector!!.onTouchEvent(event)
    }

    /**
     * 拖动进度条控制器
     */
    private fun createSeekBarListener(): SeekBar.OnSeekBarChangeListener {
        return object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

            /**
             * Tells the service's seek controller that a drag has started, before any position is
             * applied.
             */
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (PlayAudioService.current() != null) {
                    PlayAudioService.current()?.seekController()!!.onStartSeek()
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (PlayAudioService.current()?.player != null) {
                    if ((PlayAudioService.current()?.player?.duration != null)) {
                        // The target is duration × progress ÷ max: duration 200000, progress 30
                        // and max 100 give 60000. After the seek, the button is locked and loading
                        // shown until a status event arrives.
                        val pos = (PlayAudioService.current()?.player?.duration!!.toDouble() * ui.seekBar.progress / ui.seekBar.max).toLong()
                        try {
                            PlayAudioService.current()?.player?.seekTo(pos)
                            ui.playButton.isClickable = false
                            ui.playButton.setImageResource(R.mipmap.icon_player_start)
                            ui.loadingView.visibility = View.VISIBLE
                        } catch (ignored: Exception) {

                        }

                        // Called even when seekTo threw, so the seek controller always gets the
                        // end of the drag.
                        PlayAudioService.current()?.seekController()!!.onStopSeek()
                    } else {
                        AppLogger.debugLogger.log("播放进度拖动后获取进度异常")
                    }
                } else {
                    AppLogger.debugLogger.log("播放进度拖动后获取进度异常")
                }
            }
        }
    }
}

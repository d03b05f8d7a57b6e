/*
 * Drives the chapter video screen. onCreate reads chapterId, playLength and courseId from the
 * intent and requests the chapter's data. onResponseVideoChapter stores it; onInitView then picks
 * the current chapter into videoResult, onBindViewPage builds or refreshes the two-tab pager, and
 * checkDownloadState restores or prepares a DownInfo before loadVideo plays it. Chapter switches
 * from a VideoChapterId event, the full-screen chapter picker or playNextChapter all go through
 * onItemRefresh, which applies the access rules before requesting the new chapter. Like,
 * collection, download and watch-progress state are kept in fields and in the download database.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video.play_activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.baidu.mobstat.StatService
import com.gyf.immersionbar.ImmersionBar
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.getDeviceId
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.cast_screen.CastManager
import com.obviren.university.app.app.cast_screen.CastScreenDialog
import com.obviren.university.app.app.cast_screen.PlayerListener
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterData
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterId
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterPlay
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterResult
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterRxContent
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.app.tab.course.course_opinion.CourseOpinionActivity
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.DrawPlayBarBean
import com.obviren.university.app.request.base_point.PausedBean
import com.obviren.university.app.request.base_point.topicParams
import com.obviren.university.app.request.base_point.videoContentResult
import com.obviren.university.app.rxdownload.download.DownInfo
import com.obviren.university.app.rxdownload.download.DownState
import com.obviren.university.app.rxdownload.download.DownloadManager
import com.obviren.university.app.rxdownload.download.bean.downInfo.DownInfoResult
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.util.share.ShareDialogActivity
import com.obviren.university.app.util.video.StoragePaths
import com.obviren.university.app.view.fssoft.statuslib.StatusView
import com.obviren.university.app.view.play_video.ChapterSelectListener
import com.obviren.university.app.view.play_video.DataSource2
import com.obviren.university.app.view.play_video.JZVideo
import com.obviren.university.app.view.play_video.JZVideoView
import com.obviren.university.app.view.play_video.NetworkUtil
import com.obviren.university.app.view.play_video.OrientationUtils
import com.obviren.university.app.view.play_video.PlayPositionListener
import com.obviren.university.app.view.play_video.VideoPlayControlListener
import com.obviren.university.app.view.tab_layout.MyDetailsViewPagerIndicator
import com.obviren.university.app.view.tab_layout.VPIndicatorBean
import com.obviren.university.app.rxdownload.listener.DownloadCallback
import app.json.toJsonString
import app.playback.CarryOnPlayBean
import app.playback.CarryOnPlayResult
import app.screen.ScreenState
import java.io.File
import java.util.Timer
import java.util.TimerTask
import com.obviren.university.app.app.cast_screen.DismissListener
import com.obviren.university.app.app.tab.my.person_account.cash_register.CashRigisterActivity
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessCallback
import com.obviren.university.app.util.kotlin.startActivityWithParams

class PlayVideoChapterActivity : BaseJMActivity<PlayChapterContract.PlayChapterView, PlayChapterContract.PlayChapterPresenter>(), PlayChapterContract.PlayChapterView {
    /**
     * Created once by onBindViewPage. While it is non-null, later loads post RxUtil events instead
     * of building a new pager.
     */
    var adapter: ChapterPagerAdapter? = null
    /**
     * Copied from VideoChapterId.isRefresh in onItemRefresh. When true, onBindViewPage skips
     * reposting chapterData with the updated pos.
     */
    var isRefresh: Boolean = false
    /**
     * Play-list index of the selected chapter, taken from VideoChapterId.position. It is written
     * into chapterData.pos before chapterData is posted.
     */
    var listPos: Int = 0
    /**
     * Set in onPause and cleared in onResume. While it is true, onItemRefresh ignores every
     * chapter switch.
     */
    var isPause: Boolean = false
    /**
     * These three counts are drawn by onRefreshBottom. Like and collection change by one on each
     * code-1 response. onInitView reloads all three from commonInfo.
     */
    var commentNum = 0
    var collectionNum = 0
    var likeNum = 0
    /**
     * False until the first loadVideo call, which uses setUp and startVideo. Later calls swap the
     * source on the running player instead.
     */
    var isFrist: Boolean = false
    /**
     * The play-list entry matching chapterId, chosen in onInitView, or an empty VideoChapterPlay
     * when none matches. checkDownloadState replaces its videoUrl with the local path when a
     * finished download exists.
     */
    var videoResult: VideoChapterPlay = VideoChapterPlay()
    /**
     * Raised by onItemRefresh and consumed by onInitView, which then sends topicResult with the
     * next successful chapter load.
     */
    var isItemRefresh: Boolean = false
    var topicResult: topicParams = topicParams()
    var videoContent: videoContentResult = videoContentResult()
    /**
     * Both lists are assigned into every new videoContentResult before it is serialized into
     * behavior_content.
     */
    var pausedList: MutableList<PausedBean> = ArrayList()
    var drawPlayList: MutableList<DrawPlayBarBean> = ArrayList()
    /**
     * Created and enabled in onCreate, re-enabled in onResume, and disabled in onPause and
     * onDestroy. Sensor callbacks therefore stop while the activity is not in front.
     */
    var orientationEventListener: OrientationEventListener? = null

    /**
     * Passes the given value to vp.seekTo. It acts only when vp.screen is not 1 and more than 2000
     * ms have passed since JZVideo.lastSeekTime, which is shared through JZVideo. Example: a call
     * 1500 ms after the last seek does nothing; a call at 2500 ms seeks and restamps lastSeekTime.
     */
    private fun seekByGesture(roll: Float) {
        val vp = findViewById<JZVideoView>(R.id.playVideoTextureView)
        if (vp.screen != 1
            && System.currentTimeMillis() - JZVideo.lastSeekTime > 2_000) {
            vp.seekTo(roll)
            JZVideo.lastSeekTime = System.currentTimeMillis()
        }
    }

    /**
     * Screen value 1 is the only one treated as full screen here. In any other mode the call does
     * nothing.
     */
    private fun exitFullScreenIfNeeded() {
        val vp = findViewById<JZVideoView>(R.id.playVideoTextureView)
        if (vp.screen == 1) {
            vp.exitFullScreen()
        }
    }

    /**
     * Last recognized sensor band, 0, 90, 180 or 270. Only the orientation listener in onCreate
     * writes it.
     */
    var videoOrientation = 0
    /*
        下载相关
     */
    var downState = 0
    /**
     * True once a finished file is known, either from onComplete or from a FINISH record. It is
     * reset to false on an unrecognized record state.
     */
    var isDownloading = false
    /**
     * The DownInfo for videoResult.chapterId, either loaded from the database or built in memory
     * by checkDownloadState. startDownload and the pause and resume branches of onDownloadClick
     * expect it to be set.
     */
    var listData: DownInfo? = null//存储数据实体
    var listInfoData: DownInfoResult? = null//存储数据实体

    var timer: Timer? = null
    var timerTask: TimerTask? = null

    /**
     * 数据库操作对象
     */
    val dbUtil: DownloadDbUtil by lazy {
        DownloadDbUtil.getInstance()
    }

    /**
     * 下载操作类
     */
    val manager: DownloadManager by lazy {
        DownloadManager.getInstance()
    }

    /**
     * Builds the DownloadCallback bound to one DownInfo; the callbacks update downState and the
     * header download icon. Only updateProgress compares ids, so every other event changes
     * downState whichever chapter it concerns.
     */
    fun onDownListener(downInfo: DownInfo): DownloadCallback<DownInfo> {
        return object : DownloadCallback<DownInfo> {
            override fun onNext(t: DownInfo) {
                LogUtil.logChunked("小林视频下载：下载完成/文件地址->" + t.getSavePath())
            }

            override fun onPause() {
                LogUtil.logChunked("小林视频下载：暂停")
                downState = 0
            }

            override fun onStop() {
                downState = 0
                LogUtil.logChunked("小林视频下载：停止")
            }

            override fun updateProgress(read: Long, count: Long, fileSize: Double, speed: Double) {
                // Example: progress for chapter 12 while videoResult.chapterId is 15 sets
                // downState to 0, so the next tap would start a download rather than pause one.
                downState = if (downInfo.id.toString() == videoResult.chapterId.toString()) 1 else 0
                // The header download button is disabled on every progress tick, even when the
                // tick belongs to another chapter.
                findViewById<JZVideoView>(R.id.playVideoTextureView).headerDownload?.setEnabled(false)
            }

            override fun onComplete(t: DownInfo) {
                LogUtil.logChunked("小林视频下载：下载结束")
                val vp = findViewById<JZVideoView>(R.id.playVideoTextureView)
                vp.headerDownload?.setImageResource(R.mipmap.icon_play_audio_activity_whilt_donwload)
                vp.headerDownload?.setEnabled(false)
                isDownloading = true
                downState = 7
                // After the download ends, a fixed string event is posted on RxUtil for its
                // subscribers.
                RxUtil.post("2131362609")
            }

            override fun onWait(t: DownInfo) {
                downState = 0
                LogUtil.logChunked("小林视频下载：等待")
            }

            override fun onStart(t: DownInfo) {
                LogUtil.logChunked("小林视频下载:开始下载")
                downState = 1
            }

            override fun onError(throwable: Throwable?) {
                LogUtil.logChunked("小林视频下载：失败$throwable")
                // The record deleted is listData, the activity's current DownInfo. That can differ
                // from the downInfo this callback was built for.
                dbUtil.deleteDownInfo(listData)
                downState = 0
            }
        }
    }

    /**
     * Player control handler, attached by loadVideo on every load. onFullscreen goes through
     * onBackPressed, so the player's backPress() gets the first chance to handle it.
     */
    private val playerListener = object : VideoPlayControlListener {
        override fun onFullscreen() {
            onBackPressed()
        }
        override fun onBack() {
            // When the player returns, the header, right and recommend toolbars are fitted to the
            // status bar again through ImmersionBar.setTitleBar.
            ImmersionBar.setTitleBar(this@PlayVideoChapterActivity, findViewById<JZVideoView>(R.id.playVideoTextureView).headerToolbar)
            ImmersionBar.setTitleBar(this@PlayVideoChapterActivity, findViewById<JZVideoView>(R.id.playVideoTextureView).headerRightToolbar)
            ImmersionBar.setTitleBar(this@PlayVideoChapterActivity, findViewById<JZVideoView>(R.id.playVideoTextureView).recommendToolbar)
        }
        // Completion only arms the full-screen chapter picker; it does not start the next chapter.
        // Automatic advance happens in playNextChapter.
        override fun onComplete() { setupChapterSelect() }
        // A player error pauses the video and opens the cast dialog for the same URL.
        override fun onError() { showCastScreenDialog() }
        override fun onBuffering() {
            ImmersionBar.setTitleBar(this@PlayVideoChapterActivity, 0, findViewById<JZVideoView>(R.id.playVideoTextureView).headerToolbar)
            ImmersionBar.setTitleBar(this@PlayVideoChapterActivity, 0, findViewById<JZVideoView>(R.id.playVideoTextureView).headerRightToolbar)
        }
        override fun onCollection() { toggleCollection() }
        override fun onDownload() { handleDownloadTap() }
        // onResponseShare later chooses between the player's full-screen share panel and
        // ShareDialogActivity.
        override fun onShare() { mPresenter.requestShare(chapterId) }
    }

    /**
     * This finds the current chapter in AppConfig.chapterVideoList and takes the entry after it.
     * With three chapters and the current one at index 1, bean becomes index 2 and isPos becomes
     * 2. If the current chapter is last or not found, nothing is loaded.
     */
    private fun playNextChapter() {
        LogUtil.logChunked("小林投屏activity：播放完成")
        var bean = VideoChapterPlay()
        var hasNext = false
        // The loop does not stop at a match. If chapterId appears twice, the successor of the
        // later match wins.
        if (AppConfig.chapterVideoList.isNotEmpty()) {
            AppConfig.chapterVideoList.forEachIndexed { index, chapterBean ->
                if (this@PlayVideoChapterActivity.chapterId == chapterBean.chapterId) {
                    if (index < AppConfig.chapterVideoList.size - 1) {
                        bean = AppConfig.chapterVideoList[index + 1]
                        // isPos is written onto the shared AppConfig.chapterVideoList element
                        // itself, because bean holds that element.
                        bean.isPos = index + 1
                        hasNext = true
                    }
                }
            }
        }
        if (!hasNext) {
            // lastSearchText holds the next chapter id only while a load is pending. It is cleared
            // when nothing follows and again in every buy-dialog branch.
            AppConfig.lastSearchText = ""
            return
        }
        AppConfig.lastSearchText = "${bean.chapterId}"
        val data = VideoChapterId(bean.chapterId, false, bean, bean.isPos)
        // Access rule shared with onItemRefresh and handleDownloadTap. courseFlag 0 plays freely;
        // 2 needs isBuy or isTry; 1 also accepts a stored isVip of 1. isVip -1, 0 or 2 shows the
        // buy dialog, and any other isVip or courseFlag value does nothing. Example: courseFlag 1,
        // isBuy 0, isTry 0 and isVip 1 reaches onItemRefresh, which checks the same bean again.
        when (bean.courseFlag) {
            0 -> onItemRefresh(data)
            1 -> {
                if (bean.isBuy == 1 || bean.isTry == 1) {
                    onItemRefresh(data)
                } else {
                    val vip = createDialogBuilder(this@PlayVideoChapterActivity).getInt(StorageKeys.isVip)
                    when (vip) {
                        -1 -> {
                            showBuyDialog(courseId.toString())
                            AppConfig.lastSearchText = ""
                        }
                        0 -> {
                            showBuyDialog(courseId.toString())
                            AppConfig.lastSearchText = ""
                        }
                        1 -> {
                            onItemRefresh(data)
                        }
                        2 -> {
                            showBuyDialog(courseId.toString())
                            AppConfig.lastSearchText = ""
                        }
                    }
                }
            }
            2 -> {
                if (bean.isBuy == 1 || bean.isTry == 1) {
                    onItemRefresh(data)
                } else {
                    showBuyDialog(courseId.toString())
                    AppConfig.lastSearchText = ""
                }
            }
        }
    }

    private fun setupChapterSelect() {
        // Does nothing until chapterData has loaded. After that, the player gets the whole data
        // for its full-screen chapter list, along with a selection handler.
        val jmData = chapterData ?: return
        val data = jmData
        findViewById<JZVideoView>(R.id.playVideoTextureView).setFullDis(data)
        findViewById<JZVideoView>(R.id.playVideoTextureView).mJMVideoDisListener = (object : ChapterSelectListener {
            override fun onChapterSelected(pos: Int, bean: VideoChapterPlay) {
                val chapter = VideoChapterId(bean.chapterId, false, bean, pos)
                // onItemRefresh runs before the check below and applies its own access rules. The
                // isPlay marks are then moved only for chapters that pass the same rules, so the
                // highlight stays put for a locked chapter.
                onItemRefresh(chapter)
                val list = data.video?.playList
                // Example: with three entries and pos 1, isPlay becomes false, true, false.
                when (bean.isBuy == 1 || bean.isTry == 1) {
                    true -> {
                        list?.let { _ ->
                            list.forEachIndexed { index, dataBean ->
                                dataBean.isPlay = pos == index
                            }
                        }
                    }
                    false -> when (bean.courseFlag) {
                        0 -> list?.let { _ ->
                            list.forEachIndexed { index, dataBean ->
                                dataBean.isPlay = pos == index
                            }
                        }
                        1 -> when (createDialogBuilder(this@PlayVideoChapterActivity).getInt(StorageKeys.isVip)) {
                            1 -> list?.let { _ ->
                                list.forEachIndexed { index, dataBean ->
                                    dataBean.isPlay = pos == index
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    private fun showCastScreenDialog() {
        findViewById<JZVideoView>(R.id.playVideoTextureView).pauseVideo()
        // The dialog receives the current videoUrl, which is the local file path once a finished
        // download has been found.
        val castDialog = CastScreenDialog(this@PlayVideoChapterActivity, videoResult.videoUrl, 0)
        castDialog.show()
        castDialog.dismissCallback = CastScreenCallback()
    }

    /**
     * A non-empty stored token counts as logged in; without one the auto-login screen opens. The
     * loading dialog shown here is closed by the presenter's callback, and isCollection chooses
     * between remove and add.
     */
    private fun toggleCollection() {
        val token = createDialogBuilder(this@PlayVideoChapterActivity).getString(StorageKeys.token)
        if (token.isNotEmpty()) {
            LoadingDialogUtil.showLoading(this@PlayVideoChapterActivity)
            if (isCollection) {
                mPresenter.onRequestCloseChapterCollection(chapterId.toString())
            } else {
                mPresenter.onRequestAddChapterCollection(chapterId.toString())
            }
        } else {
            this@PlayVideoChapterActivity.onGetAutoLoginConfigActivity()
        }
    }

    /**
     * Purchase or trial access skips courseFlag entirely. Otherwise courseFlag 0 downloads, 2
     * always shows the buy dialog, and 1 depends on the stored isVip as in playNextChapter.
     */
    private fun handleDownloadTap() {
        if (videoResult.isBuy != 1 && videoResult.isTry != 1) {
            when (videoResult.courseFlag) {
                0 -> onDownloadClick()
                1 -> {
                    val vip = createDialogBuilder(this@PlayVideoChapterActivity).getInt(StorageKeys.isVip)
                    when (vip) {
                        -1 -> {
                            showBuyDialog(courseId.toString())
                        }
                        0 -> {
                            showBuyDialog(courseId.toString())
                        }
                        1 -> {
                            onDownloadClick()
                        }
                        2 -> {
                            showBuyDialog(courseId.toString())
                        }
                    }
                }
                2 -> showBuyDialog(courseId.toString())
            }
        } else {
            onDownloadClick()
        }
    }

    /**
     * Set only by onResponseVideoChapter on a code-1 response with data. Most handlers return
     * early or skip their work while it is null.
     */
    var chapterData: VideoChapterData? = null
    var courseId: Int = 0
    /**
     * Starts as the intent's key1 extra, or -1 when the extra is missing. onItemRefresh replaces
     * it on each switch, and like, collection, share and behavior reports all use it.
     */
    var chapterId: Int = 0
    /**
     * Read from the intent's key2 extra and reset to 0 on every chapter switch.
     */
    var playLength: Long = 0
    /**
     * request comes from BaseJMActivity during property initialization, so the base class must
     * have set it up before this subclass initializer runs.
     */
    override var mPresenter: PlayChapterContract.PlayChapterPresenter = PlayChapterPresenterImpl(request)

    /**
     * Sends a share behavior record with type 3 and weight 1 for itemId. The platform label, for
     * example "QQ", goes in as content.
     */
    private fun reportShareBehavior(behaviorContent: String, itemId: String) {
        val p = topicParams()
        //用户ID
        p.device_id = com.zd.university.library.getDeviceId()
        //课程或章节ID
        p.item_id = itemId
        //行为类型（1点击喜欢/点赞，2收藏，3分享，4购买，5播放）{{微博、微信朋友圈、微信好友、QQ空间、QQ好友}}
        p.behavior_type = "3"
        //行为指数  喜欢/点赞=1，收藏=1，分享=1，购买=订单金额，播放=播放时长/章节时长
        p.behavior_weight = "1"
        //行为指内容  收藏=课程ID，购买=课程ID，播放=课程ID，喜欢/点赞=1，
        p.behavior_content = behaviorContent
        mPresenter.onPointCourse(p)
    }

    /**
     * The listener keeps courseId as value. On confirm with a stored token, value becomes the key1
     * extra for CashRigisterActivity.
     */
    private fun showBuyDialog(courseId: String) {
        val j = TopUpSuccessDialog(this@PlayVideoChapterActivity, R.mipmap.icon_course_no_buy, "未购买该课程", "购买后学习全部内容", "立即购买")
        j.show()
        j.callback = RechargeDialogListener(j, this@PlayVideoChapterActivity, courseId)
    }

    private fun onOpinionClick(activity: PlayVideoChapterActivity, v: View) {
        // The shared opinion comment list is emptied before the opinion screen opens, so that
        // screen starts from an empty list.
        AppConfig.opinionCommentList.clear()
        ActivityLauncher.startActivity(activity, CourseOpinionActivity::class.java,
            ZDActivity.key1 to chapterId.toString(),
            ZDActivity.key2 to courseId.toString())
    }

    /**
     * isLike decides between unlike and like, and the flag flips only on a code-1 response. Unlike
     * toggleCollection, no loading dialog is shown here, though the presenter's callback still
     * dismisses one.
     */
    private fun onLikeClick(activity: PlayVideoChapterActivity, v: View) {
        val token = createDialogBuilder(activity).getString(StorageKeys.token)
        if (token.isNotEmpty()) {
            if (isLike)
                activity.mPresenter.onRequestChapterUnLike(chapterId.toString())
            else
                activity.mPresenter.onRequestChapterLike(chapterId.toString())
        } else {
            activity.onGetAutoLoginConfigActivity()
        }
    }

    private fun onCollectClick(activity: PlayVideoChapterActivity, v: View) {
        activity.toggleCollection()
    }

    /**
     * 控制下载 (初始化)
     */
    private fun checkDownloadState() {
        // listInfoData is the course-level record; whether it exists later decides if
        // startDownload saves a new DownInfoResult.
        listInfoData = dbUtil.findByCourseId(courseId)
        listData = dbUtil.findDownInfo(videoResult.chapterId)
        if (listData != null) {
            // A fresh callback is attached before any resume, so progress events update this
            // screen's downState.
            listData!!.listener = onDownListener(listData!!)
            // Unfinished records (START, PAUSE, DOWN, WAIT) are resumed at once when they have an
            // audioUrl. Without one, the record is deleted and a toast asks for a new download.
            // Either way downState ends as 1.
            when (listData!!.state) {
                DownState.START -> {//下载文件错误后的下载状态->修改下载列表，避免后台在下载
                    LogUtil.logChunked("提示adapter：起始状态")
                    if (listData!!.audioUrl.isNotEmpty()) {
                        manager.resume(listData!!)
                    } else {
                        dbUtil.deleteDownInfo(listData!!)
                        ToastHelper.showText("视频文件异常，请重新缓存")
                    }
                    downState = 1
                }
                DownState.PAUSE -> {//下载文件错误后的下载状态->修改下载列表，避免后台在下载
                    LogUtil.logChunked("提示adapter：暂停中")
                    if (listData!!.audioUrl.isNotEmpty()) {
                        manager.resume(listData!!)
                    } else {
                        dbUtil.deleteDownInfo(listData!!)
                        ToastHelper.showText("视频文件异常，请重新缓存")
                    }
                    downState = 1
                }
                DownState.DOWN -> {//继续下载

                    downState = 1
                    LogUtil.logChunked("提示adapter：继续下载")

                    LogUtil.logChunked("提示adapter:数据库：其实这会还在后台下载")
                    if (listData!!.audioUrl.isNotEmpty()) {
                        manager.resume(listData!!)
                    } else {
                        dbUtil.deleteDownInfo(listData!!)
                        ToastHelper.showText("章节数据音频文件异常")
                    }
                }
                DownState.STOP -> {//停止下载后的下载状态

                    downState = 0
                    LogUtil.logChunked("提示adapter：下载停止")
                }
                DownState.ERROR -> {//下載錯誤

                    downState = 0
                    LogUtil.logChunked("提示adapter：下載錯誤")
                    dbUtil.deleteDownInfo(listData!!)
                }
                DownState.FINISH -> {//下載完成

                    downState = 7
                    LogUtil.logChunked("提示adapter：下载完成")
                    LogUtil.logChunked("提示adapter:阿木数据库：FINISH")
                    // A finished download replaces videoResult.videoUrl with the saved file path,
                    // so loadVideo below plays the local copy.
                    videoResult.videoUrl = listData!!.savePath
                    findViewById<JZVideoView>(R.id.playVideoTextureView).headerDownload?.setImageResource(R.mipmap.icon_play_audio_activity_whilt_donwload)
                    findViewById<JZVideoView>(R.id.playVideoTextureView).headerDownload?.isEnabled = false
                    isDownloading = true
                }
                DownState.WAIT -> {

                    LogUtil.logChunked("提示adapter等待：等待1111")
                    if (listData!!.audioUrl.isNotEmpty()) {
                        manager.resume(listData!!)
                    } else {
                        dbUtil.deleteDownInfo(listData!!)
                        ToastHelper.showText("章节数据音频文件异常")
                    }
                    downState = 1
                }
                else -> {
                    downState = 0
                    LogUtil.logChunked("提示adapter:数据库：else")
                    isDownloading = false
                }
            }
        } else {
            // No record exists: the header button is enabled and a DownInfo is built in memory
            // only. It reaches the database when onDownloadClick calls startDownload.
            LogUtil.logChunked("阿木数据库：没有找到这条记录--执行播放url")
            findViewById<JZVideoView>(R.id.playVideoTextureView).headerDownload?.isEnabled = true
            findViewById<JZVideoView>(R.id.playVideoTextureView).headerDownload?.setImageResource(R.mipmap.icon_video_chapter_down)
            downState = 0
            val filePath = StoragePaths.videoDir
            // Example: chapterId 37 gives the file zd37.mp4 in StoragePaths.videoDir.
            val videoName = "zd" + videoResult.chapterId
            val dest = File(filePath, "$videoName.mp4")
            listData = DownInfo(videoResult.videoUrl)
            listData!!.id = videoResult.chapterId.toLong()
            listData!!.setUpdateProgress(true)
            listData!!.setSavePath(dest.absolutePath)
            listData!!.infoId = courseId.toLong()
            fillDownInfo(listData!!)
            // Clearing and then setting the listener leaves exactly one callback, built for this
            // DownInfo.
            listData!!.listener = null
            listData!!.listener = onDownListener(listData!!)
        }
        // Runs after every branch, so playback always follows the download check. The FINISH
        // branch must change videoUrl before this point.
        loadVideo()
    }

    /**
     * Copies the chapter fields the offline list needs. audioUrl receives the video URL, and
     * onDownloadClick and checkDownloadState test it for emptiness. chapterType is fixed at 1 and
     * releaseTime at 0.
     */
    private fun fillDownInfo(downInfo: DownInfo) {
        downInfo.chapterId = videoResult.chapterId
        downInfo.sort = videoResult.sort
        downInfo.`try` = videoResult.isTry
        downInfo.title = videoResult.title
        downInfo.chapterType = 1
        chapterData?.let { d ->
            downInfo.studyTotal = d.courseStudyTotal
        }
        downInfo.releaseTime = 0
        downInfo.audioUrl = videoResult.videoUrl
        downInfo.audioTime = videoResult.playTime.toInt()
        downInfo.audioSize = videoResult.videoSize
    }

    /**
     * Saves the course record only when none existed, always writes listData through
     * updateDownInfo, then resumes the download unless the record's state is FINISH.
     */
    private fun startDownload(result: DownInfoResult) {
        if (listInfoData == null) {
            dbUtil.saveInfoResult(result)
        }
        dbUtil.updateDownInfo(listData)
        if (listData!!.state != DownState.FINISH) {
            manager.resume(listData)
        }
    }

    /**
     * Shows the player's own share panel in full screen, which reports a tapped index. Indices 0
     * to 4 map to SHARE_MEDIA WEIXIN, WEIXIN_CIRCLE, QQ, QZONE and SINA, and other indices do
     * nothing. A share happens only if UMShareAPI reports that platform's client installed. The
     * behavior record is sent right after the share starts, before its outcome is known.
     */
    private fun setupFullScreenShare(result: CourseShareResult) {
        findViewById<JZVideoView>(R.id.playVideoTextureView).setFullShare()
        findViewById<JZVideoView>(R.id.playVideoTextureView).mJMVideoShareListener = (object : PlayPositionListener {
            override fun onPositionChanged(p: Int) {
                when (p) {
                    0 -> if (UMShareAPI.get(this@PlayVideoChapterActivity).isInstall(this@PlayVideoChapterActivity, SHARE_MEDIA.WEIXIN)) {
                        shareToPlatform(SHARE_MEDIA.WEIXIN, result)
                        // result.point_id was set to chapterId in onResponseShare.
                        reportShareBehavior("wechat", result.point_id.toString())
                    } else {
                        ToastHelper.showText("请先安装微信客户端")
                    }
                    1 -> if (UMShareAPI.get(this@PlayVideoChapterActivity).isInstall(this@PlayVideoChapterActivity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                        shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE, result)
                        reportShareBehavior("wechatTimeLine", result.point_id.toString())
                    } else {
                        ToastHelper.showText("请先安装微信客户端")
                    }
                    2 -> if (UMShareAPI.get(this@PlayVideoChapterActivity).isInstall(this@PlayVideoChapterActivity, SHARE_MEDIA.QQ)) {
                        shareToPlatform(SHARE_MEDIA.QQ, result)
                        reportShareBehavior("QQ", result.point_id.toString())
                    } else {
                        ToastHelper.showText("请先安装QQ客户端")
                    }
                    3 -> if (UMShareAPI.get(this@PlayVideoChapterActivity).isInstall(this@PlayVideoChapterActivity, SHARE_MEDIA.QZONE)) {
                        shareToPlatform(SHARE_MEDIA.QZONE, result)
                        reportShareBehavior("QQZone", result.point_id.toString())
                    } else {
                        ToastHelper.showText("请先安装QQ客户端")
                    }
                    4 -> if (UMShareAPI.get(this@PlayVideoChapterActivity).isInstall(this@PlayVideoChapterActivity, SHARE_MEDIA.SINA)) {
                        shareToPlatform(SHARE_MEDIA.SINA, result)
                        reportShareBehavior("sina", result.point_id.toString())
                    } else {
                        ToastHelper.showText("请先安装新浪微博客户端")
                    }
                }
            }

        })
    }

    /**
     * The first call sets up and starts the player. Later calls pass a new DataSource2 to the
     * running player: changeStartUrl in portrait, changeUrl in full screen. The control listener
     * is reattached on every call.
     */
    private fun loadVideo() {
        val data = chapterData
        if (data != null) {
            // setChapterId receives the whole chapterData along with the id; this step is skipped
            // while no data has loaded.
            findViewById<JZVideoView>(R.id.playVideoTextureView).setChapterId(videoResult.chapterId, data)
        }
        if (!isFrist) {
            isFrist = true
            findViewById<JZVideoView>(R.id.playVideoTextureView).setUp(videoResult.videoUrl,
                videoResult.title)
            findViewById<JZVideoView>(R.id.playVideoTextureView).startVideo()
        } else {
            if (!findViewById<JZVideoView>(R.id.playVideoTextureView).fullScreen) {
                LogUtil.logChunked("竖屏切换正常更新url播放")
                val ds2 = DataSource2(videoResult.videoUrl, videoResult.title)
                findViewById<JZVideoView>(R.id.playVideoTextureView).changeStartUrl(ds2, 0)
            } else {
                LogUtil.logChunked("目录切换直接进入全屏播放")
                val ds2 = DataSource2(videoResult.videoUrl, videoResult.title)
                findViewById<JZVideoView>(R.id.playVideoTextureView).changeUrl(ds2, 0)
            }
        }
        findViewById<JZVideoView>(R.id.playVideoTextureView).centerCover?.setImageURI(videoResult.coverUrl)
        findViewById<JZVideoView>(R.id.playVideoTextureView).mJMVideoPlayerListener = (playerListener)
    }

    /**
     * Every subscription is added to disposables. One String value opens the auto-login screen;
     * RechargeDialogListener posts that same value when no token is stored.
     */
    private fun registerRxListeners() {
        RxUtil.subscribe(String::class.java, disposables) {
            if (it == "2131362391") {
                onGetAutoLoginConfigActivity()
            }
        }
        RxUtil.subscribe(String::class.java, disposables) { }
        // VideoChapterId events switch chapters through onItemRefresh, which applies the pause and
        // access checks.
        RxUtil.subscribe(VideoChapterId::class.java, disposables) {
            onItemRefresh(it)
        }
        RxUtil.subscribe(ScreenState::class.java, disposables) {
            when {
                it.state == PlayerListener.start -> {
                    LogUtil.logChunked("小林投屏activity：链接成功")
                    // currentPostion is divided by 100 and truncated by toInt() before the cast
                    // starts. Example: 123456 becomes 1234.
                    val process = findViewById<JZVideoView>(R.id.playVideoTextureView).currentPostion / 100
                    // While casting, lastSearchText holds the chapter being cast.
                    AppConfig.lastSearchText = "${videoResult.chapterId}"
                    CastManager.getInstanceOrNull()?.play(videoResult.videoUrl, process.toInt()
                    )
                    findViewById<JZVideoView>(
                        R.id.playVideoTextureView).updateCastStatus(disposables)
                }
                it.state == PlayerListener.pause -> {
                    LogUtil.logChunked("小林投屏activity：关闭连接")
                }
                it.state == PlayerListener.stop -> {
                    LogUtil.logChunked("小林投屏activity：链接失败")
                }
                it.state == PlayerListener.loading -> {
                    LogUtil.logChunked("小林投屏activity：开始播放")
                }
                it.state == PlayerListener.seekComplete -> {
                    LogUtil.logChunked("小林投屏activity：当前进度")
                }
                it.state == PlayerListener.infoCode -> {
                    LogUtil.logChunked("小林投屏activity：停止播放")
                }
                // Only this state starts playNextChapter; every other state only logs.
                it.state == PlayerListener.error -> {
                    LogUtil.logChunked("小林投屏activity：播放完成")
                    playNextChapter()
                }
            }
        }
    }

    private fun shareToPlatform(share_media: SHARE_MEDIA, result: CourseShareResult) {
        // Returns silently when result.data is null. Otherwise a UMWeb is built from link, title,
        // thumbnail and description.
        val data = result.data ?: return
        val web = UMWeb(data.link)
        web.title = data.title//标题
        web.setThumb(UMImage(this@PlayVideoChapterActivity, data.imgUrl))//远程路径
        web.description = data.desc//描述
        ShareAction(this@PlayVideoChapterActivity).withMedia(web).setPlatform(share_media).setCallback(object : UMShareListener {
            // Every outcome dismisses the loading dialog. Cancel, error and success also hide the
            // player's right-side full-screen panel and show a toast.
            override fun onCancel(share_media: SHARE_MEDIA) {
                LoadingDialogUtil.dismissLoading()
                findViewById<JZVideoView>(R.id.playVideoTextureView).setRightFullVisibility(View.GONE)
                ToastHelper.showText("分享取消")
            }

            override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                LoadingDialogUtil.dismissLoading()
                findViewById<JZVideoView>(R.id.playVideoTextureView).setRightFullVisibility(View.GONE)
                ToastHelper.showText("分享失败$throwable")
            }

            override fun onResult(share_media: SHARE_MEDIA) {
                LoadingDialogUtil.dismissLoading()
                findViewById<JZVideoView>(R.id.playVideoTextureView).setRightFullVisibility(View.GONE)
                ToastHelper.showText("分享成功")
            }

            override fun onStart(share_media: SHARE_MEDIA) {
                LoadingDialogUtil.dismissLoading()
            }
        }).share()
    }

    /**
     * 保存看过到这章
     */
    private fun saveWatchRecord() {
        // Writes a course-level CarryOnPlayResult plus a CarryOnPlayBean holding chapterId and the
        // player's currentPostion. It updates when findCarryOnResult finds a row for courseId and
        // inserts otherwise. Any exception is swallowed, so a failed write never interrupts
        // onPause or onResume.
        try {
            //有 courseId 存的是课程id
            //有 chapterId 存的是视频id
            //有 playLength 存的是播放进度
            val hasCourseId = courseId.toString().isNotEmpty()
            val carryOn = when {
                hasCourseId -> dbUtil.findCarryOnResult(this@PlayVideoChapterActivity.courseId)
                else -> null
            }
            if (carryOn != null) {
                val record = CarryOnPlayResult()
                record.id = this@PlayVideoChapterActivity.courseId.toLong()
                record.playId = this@PlayVideoChapterActivity.courseId.toLong()
                dbUtil.updateCarryOnResult(record)
                val bean = CarryOnPlayBean()
                bean.id = this@PlayVideoChapterActivity.courseId.toLong()
                bean.chapterId = this@PlayVideoChapterActivity.chapterId.toLong()
                // The position is read at save time. In onPause that read comes after
                // pauseVideo().
                bean.playLength = findViewById<JZVideoView>(R.id.playVideoTextureView).currentPostion
                dbUtil.updateCarryOnBean(bean)
            } else {
                val record = CarryOnPlayResult()
                record.id = this@PlayVideoChapterActivity.courseId.toLong()
                record.playId = this@PlayVideoChapterActivity.courseId.toLong()
                dbUtil.insertCarryOnResult(record)
                val bean = CarryOnPlayBean()
                bean.id = this@PlayVideoChapterActivity.courseId.toLong()
                bean.chapterId = this@PlayVideoChapterActivity.chapterId.toLong()
                bean.playLength = findViewById<JZVideoView>(R.id.playVideoTextureView).currentPostion
                dbUtil.insertCarryOnBean(bean)
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * The first successful load builds the pager with two fixed tabs and wires the indicator.
     * Later loads post the video as a VideoChapterRxContent event and, unless isRefresh, post
     * chapterData with pos set to listPos.
     */
    private fun onBindViewPage() {
        val data = chapterData
        if (data != null) {
            if (adapter == null) {
                val array = arrayListOf<VPIndicatorBean>()
                array.add(VPIndicatorBean("文稿", ""))
                array.add(VPIndicatorBean("章节", ""))
                adapter = ChapterPagerAdapter(supportFragmentManager, data, array)
                findViewById<ViewPager>(R.id.palyVideoChapterViewpager).adapter = adapter
                // A limit of 2 covers both pages, so neither is destroyed while swiping.
                findViewById<ViewPager>(R.id.palyVideoChapterViewpager).offscreenPageLimit = 2
                findViewById<MyDetailsViewPagerIndicator>(R.id.palyVideoChapterIndicator).setViewPager(findViewById(R.id.palyVideoChapterViewpager))
                findViewById<MyDetailsViewPagerIndicator>(R.id.palyVideoChapterIndicator).setItemTextSize(16, 16)
                findViewById<MyDetailsViewPagerIndicator>(R.id.palyVideoChapterIndicator).setItemTextColor(
                    resources.getColor(R.color.color_black), resources.getColor(R.color.color_theme))
                findViewById<MyDetailsViewPagerIndicator>(R.id.palyVideoChapterIndicator).setItemCount(array.size)
                findViewById<MyDetailsViewPagerIndicator>(R.id.palyVideoChapterIndicator).setTabItemTitles(array)
                // Index 1 is the second entry of array, the 章节 tab.
                findViewById<MyDetailsViewPagerIndicator>(R.id.palyVideoChapterIndicator).setCurrentItem(1)
                findViewById<MyDetailsViewPagerIndicator>(R.id.palyVideoChapterIndicator).setVisibleTabCount(2)
                findViewById<MyDetailsViewPagerIndicator>(R.id.palyVideoChapterIndicator).setVisibility(View.VISIBLE)
            } else {
                val video = data.video
                if (video != null) {
                    RxUtil.post(VideoChapterRxContent(video))
                }
                if (!isRefresh) {
                    data.pos = listPos
                    RxUtil.post(data)
                }
            }
        }
    }

    override fun onResposneChapterUnLike(result: SMResult) {
        // Only code 1 counts as success. The flag, icon and count then change together and the
        // labels are redrawn. Example: likeNum 1 drops to 0, and the label shows 喜欢 instead of a
        // number.
        if (result.code == 1) {
            isLike = false
            findViewById<ImageView>(R.id.play_audio_like_img).setImageResource(R.mipmap.icon_opinion_dis_great)
            likeNum--
            this@PlayVideoChapterActivity.onRefreshBottom()
        }
    }

    override fun onResponseChapterLike(result: SMResult) {
        // Same rule as unlike: nothing changes unless the code is 1.
        if (result.code == 1) {
            isLike = true
            findViewById<ImageView>(R.id.play_audio_like_img).setImageResource(R.mipmap.icon_opinion_great)
            likeNum++
            this@PlayVideoChapterActivity.onRefreshBottom()
        }
    }

    override fun onPointCourseResult(result: SMResult) {
    }

    /**
     * 下载点击事件
     */
    private fun onDownloadClick() {
        // downState 0 starts a download. Course details are filled only if the course has no saved
        // record, and an empty audioUrl aborts. 1 pauses listData, 2 resumes it, and 7 or any
        // other value does nothing.
        when (downState) {
            0 -> {//开始下载
                listInfoData = dbUtil.findByCourseId(courseId)
                // When a course record already exists, this empty DownInfoResult still goes to
                // startDownload. It is not saved there, because listInfoData is non-null.
                var data = DownInfoResult()
                if (listInfoData == null) {
                    data.id = courseId.toLong()
                    data.imgUrl = chapterData?.courseCover
                    data.title = chapterData?.courseTitle
                    data.subTitle = chapterData?.courseSubhead
                    data.tName = chapterData?.courseTeacherInfo!!.name
                    data.tPosition = chapterData?.courseTeacherInfo!!.title
                }
                if (listData != null) {
                    if (listData!!.audioUrl.isEmpty()) {
                        ToastHelper.showText("章节数据音频文件异常")
                        return
                    }
                }
                LogUtil.logChunked("提示adapter等待：onDownLoadIng%%%%%%%%%%%%%%%%%%%%%%%%%")
                startDownload(data)
                ToastHelper.showText("已添加到离线中心")
            }
            1 -> {//暂停下载
                LogUtil.logChunked("提示adapter等待：pause%%%%%%%%%%%%%%%%%%%%%%%%%")
                manager.pause(listData)
                ToastHelper.showText("已暂停")
            }
            2 -> {//继续下载
                manager.resume(listData)
                ToastHelper.showText("继续下载")
            }
        }
    }

    /**
     * Syncs flags, counters and icons from chapterData, replaces AppConfig.chapterVideoList with
     * the play list, and marks the entry matching chapterId as playing. With no match, videoResult
     * becomes an empty VideoChapterPlay. When data.video is null, videoResult keeps its earlier
     * value.
     */
    private fun onInitView() {
        var video = VideoChapterPlay()
        val data = chapterData
        if (data != null) {
            // Any non-zero isCollection counts as collected, while isLike must be exactly 1.
            isCollection = data.isCollection != 0
            isLike = data.isLike == 1
            data.commonInfo?.let {
                likeNum = it.likeNum
                collectionNum = it.collectionNum
                commentNum = it.commentNum
                // The bottom labels are redrawn here only when commonInfo is present.
                this@PlayVideoChapterActivity.onRefreshBottom()
            }
            if (data.video != null) {
                AppConfig.chapterVideoList = data.video?.playList!!
                // If several entries share chapterId, all of them get isPlay and the last one
                // becomes videoResult.
                data.video?.playList!!.forEachIndexed { _, videoChapterPlay ->
                    if (this@PlayVideoChapterActivity.chapterId == videoChapterPlay.chapterId) {
                        videoChapterPlay.isPlay = true
                        video = videoChapterPlay
                    }
                }
                videoResult = video
            }
        }
        if (isCollection) {
            findViewById<JZVideoView>(R.id.playVideoTextureView).updateHeaderIcons(true, false)
            findViewById<ImageView>(R.id.play_audio_collection_img).setImageResource(R.mipmap.icon_opinion_collection)
        } else {
            findViewById<JZVideoView>(R.id.playVideoTextureView).updateHeaderIcons(false, false)
            findViewById<ImageView>(R.id.play_audio_collection_img).setImageResource(R.mipmap.icon_opinion_dis_collection)
        }

        if (isLike) {
            findViewById<ImageView>(R.id.play_audio_like_img).setImageResource(R.mipmap.icon_opinion_great)
        } else {
            findViewById<ImageView>(R.id.play_audio_like_img).setImageResource(R.mipmap.icon_opinion_dis_great)
        }
        if (isItemRefresh) {
            LogUtil.logChunked("小林成长：视频itemRefresh")
            isItemRefresh = false
            // The play record built when the switch began is sent only now, after a successful
            // load. If the request fails, it waits for the next success.
            mPresenter.onPointCourse(topicResult)
        }
    }

    /**
     * 实时界面数据
     */
    private fun onItemRefresh(data: VideoChapterId) {
        if (!isPause) {
            LogUtil.logChunked("小林成长：视频播放item刷新事件>>>>>>>>>>>")
            chapterId = data.chapterId
            listPos = data.position
            isItemRefresh = true
            videoContent = videoContentResult()
            videoContent.paused = pausedList
            videoContent.dragPlayBar = drawPlayList
            topicResult = topicParams()
            topicResult.device_id = com.zd.university.library.getDeviceId()
            topicResult.item_id = "$chapterId"
            topicResult.behavior_type = "5"
            topicResult.behavior_weight = findViewById<JZVideoView>(R.id.playVideoTextureView).playTime.toString()
            topicResult.behavior_content = videoContent.toJsonString().toString()
            // onBindViewPage reads this to decide whether chapterData is reposted with the new
            // pos.
            isRefresh = data.isRefresh
            playLength = 0

            // Without loaded chapterData no request is made, though the fields above have already
            // changed.
            if (chapterData != null) {
                when (data.result.courseFlag) {
                    0 -> mPresenter.requestVideoChapter(chapterId.toString())
                    1 -> {
                        if (data.result.isBuy == 1 || data.result.isTry == 1) {
                            mPresenter.requestVideoChapter(chapterId.toString())
                        } else {
                            val vip = createDialogBuilder(this@PlayVideoChapterActivity).getInt(StorageKeys.isVip)
                            when (vip) {
                                -1 -> {
                                    showBuyDialog(chapterData?.courseId.toString())
                                }
                                0 -> {
                                    showBuyDialog(chapterData?.courseId.toString())
                                }
                                1 -> {
                                    mPresenter.requestVideoChapter(chapterId.toString())
                                }
                                2 -> {
                                    showBuyDialog(chapterData?.courseId.toString())
                                }
                            }
                        }
                    }
                    2 -> {
                        if (data.result.isBuy == 1 || data.result.isTry == 1) {
                            mPresenter.requestVideoChapter(chapterId.toString())
                        } else {
                            showBuyDialog(chapterData?.courseId.toString())
                        }
                    }
                }
            }
        }
    }

    /**
     * A zero count shows a label word instead of a number. Example: likeNum 3 shows "3", and 0
     * shows 喜欢.
     */
    private fun onRefreshBottom() {
        if (likeNum == 0) {
            findViewById<TextView>(R.id.play_audio_like_tv).text = "喜欢"
        } else {
            findViewById<TextView>(R.id.play_audio_like_tv).text = likeNum.toString()
        }
        if (collectionNum == 0) {
            findViewById<TextView>(R.id.play_audio_collection_tv).text = "收藏"
        } else {
            findViewById<TextView>(R.id.play_audio_collection_tv).text = collectionNum.toString()
        }
        if (commentNum == 0) {
            findViewById<TextView>(R.id.play_audio_comment_tv).text = "见解"
        } else {
            findViewById<TextView>(R.id.play_audio_comment_tv).text = commentNum.toString()
        }
    }

    override fun onResume() {
        super.onResume()
        isPause = false
        // The watch record is saved on both resume and pause. It uses only courseId, chapterId and
        // the player's position, so it can run before chapter data has loaded.
        saveWatchRecord()
        orientationEventListener?.enable()
    }

    override fun onPause() {
        super.onPause()
        // The player is paused before saveWatchRecord reads its position.
        findViewById<JZVideoView>(R.id.playVideoTextureView).pauseVideo()
        isPause = true//暂停状态
        saveWatchRecord()//保存看过到这章
        orientationEventListener?.disable()
    }

    var isCollection = false
    var isLike = false
    /**
     * Order matters here. Rx listeners are registered before the first request, the toolbars are
     * fitted after setContentView, and the intent extras are read before requestVideoChapter uses
     * chapterId. key1 defaults to -1 and key3 to 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).navigationBarColor(R.color.transparent).statusBarColor(R.color.color_gray_f3).statusBarDarkFont(false).init()
        setContentView(R.layout.activity_play_video_chapter_jm)
        registerRxListeners()
        ImmersionBar.setTitleBar(this@PlayVideoChapterActivity, findViewById<JZVideoView>(R.id.playVideoTextureView).headerToolbar)
        ImmersionBar.setTitleBar(this@PlayVideoChapterActivity, findViewById<JZVideoView>(R.id.playVideoTextureView).headerRightToolbar)
        chapterId = intent.getIntExtra(ZDActivity.key1, -1)
        playLength = intent.getLongExtra(ZDActivity.key2, 0)
        courseId = intent.getIntExtra(ZDActivity.key3, 0)
        StatService.onEvent(this@PlayVideoChapterActivity, "course_detail", "视频课程", 1)
        // The status view shows loading until onResponseVideoChapter switches it to content or to
        // an error status.
        findViewById<StatusView>(R.id.palyVideoChapterSv).showLoading()
        mPresenter.requestVideoChapter(chapterId.toString())
        val activity = this@PlayVideoChapterActivity
        findViewById<LinearLayout>(R.id.play_audio_opinion_layout).setOnClickListener {
            onOpinionClick(activity, it)
        }
        findViewById<LinearLayout>(R.id.play_audio_like_layout).setOnClickListener {
            onLikeClick(activity, it)
        }
        findViewById<LinearLayout>(R.id.play_audio_collection_layout).setOnClickListener {
            onCollectClick(activity, it)
        }
        orientationEventListener = object : OrientationEventListener(this) {
            // When the player is locked, sensor landscape is forced. Otherwise, within 10° of 0
            // exits full screen, 81–99 and 261–279 record the band and call seekByGesture, and
            // 171–189 only records 180. Angles in the gaps, such as 45, change nothing.
            override fun onOrientationChanged(rotation: Int) {
                //屏幕方向改变时开始播放视频处理
                when (rotation) {
                    OrientationEventListener.ORIENTATION_UNKNOWN -> return
                    else -> {
                        when {
                            findViewById<JZVideoView>(R.id.playVideoTextureView).lock -> NetworkUtil.setScreenOrientation(this@PlayVideoChapterActivity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                            (rotation > 350 || rotation < 10) -> {
                                videoOrientation = 0
                                exitFullScreenIfNeeded()
                            }
                            (rotation in 81..99) -> { videoOrientation = 90; seekByGesture(rotation.toFloat()) }
                            (rotation in 171..189) -> videoOrientation = 180
                            (rotation in 261..279) -> { videoOrientation = 270; seekByGesture(rotation.toFloat()) }
                        }
                    }
                }
            }
        }
        orientationEventListener?.enable()
    }

    /**
     * Acts only while vp.state is 5 or 6. 45–315 calls seekByGesture with OrientationUtils.roll
     * when screen is 0 and more than 2000 ms have passed since goBackFullScreenTime. 0–44 or above
     * 315 exits full screen when screen is 1, the player is unlocked and more than 2000 ms have
     * passed since gotoFullScreenTime. -1 matches neither branch, and seekByGesture applies its
     * own 2000 ms limit.
     */
    fun orientationChange(rotation: Int) {
        val vp = findViewById<JZVideoView>(R.id.playVideoTextureView)

        if (vp.state == 5 ||
            vp.state == 6) {

            if (rotation in 45..315) {
                // --- 横屏 ---
                if (vp.screen == 0) {
                    if (System.currentTimeMillis() - vp.goBackFullScreenTime > 2000) {
                        val orientation = OrientationUtils.roll
                        seekByGesture(orientation)
                    } else {
                        LogUtil.logChunked("小林横屏时间未到")
                    }
                }
            } else if (rotation in 0..44 || rotation > 315) {
                // --- 竖屏 ---
                if (vp.screen == 1
                    && !JZVideo.isLocked()) {
                    if (System.currentTimeMillis() - vp.gotoFullScreenTime > 2000) {
                        exitFullScreenIfNeeded()
                    } else {
                        LogUtil.logChunked("小林竖屏时间未到")
                    }
                }
            }
        }
    }

    /**
     * Sends a final type-5 play record for the current chapter, with playTime as weight, then
     * releases the player and stops the sensor. The presenter's callback can arrive after the
     * activity is gone; it reaches the view only through view?.get().
     */
    override fun onDestroy() {
        super.onDestroy()

        //行为记录
        videoContent = videoContentResult()
        videoContent.paused = pausedList
        videoContent.dragPlayBar = drawPlayList
        val p = topicParams()
        //用户ID
        p.device_id = com.zd.university.library.getDeviceId()
        //课程或章节ID
        p.item_id = chapterId.toString()
        //行为类型（1点击喜欢/点赞，2收藏，3分享，4购买，5播放）
        p.behavior_type = "5"
        //行为指数  喜欢/点赞=1，收藏=1，分享=1，购买=订单金额，播放=播放时长/章节时长
        p.behavior_weight = findViewById<JZVideoView>(R.id.playVideoTextureView).playTime.toString()
        //行为指内容  收藏=课程ID，购买=课程ID，播放=课程ID，喜欢/点赞=1，
        p.behavior_content = videoContent.toJsonString().toString()
        mPresenter.onPointCourse(p)

        findViewById<JZVideoView>(R.id.playVideoTextureView).releasePlayer()
        orientationEventListener?.disable()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * 收藏
     */
    override fun onResponseAddChapterCollection(result: SMResult) {
        if (result.code == 1) {
            collectionNum++
            this@PlayVideoChapterActivity.onRefreshBottom()
            findViewById<JZVideoView>(R.id.playVideoTextureView).updateHeaderIcons(true, false)
            findViewById<ImageView>(R.id.play_audio_collection_img).setImageResource(R.mipmap.icon_opinion_collection)
            isCollection = true
        }
        ToastHelper.showText(result.message)
        val params = topicParams()
        //用户ID
        params.device_id = com.zd.university.library.getDeviceId()
        //课程或章节ID
        params.item_id = chapterId.toString()
        //行为类型（1点击喜欢/点赞，2收藏，3分享，4购买，5播放）
        params.behavior_type = "4"
        //行为指数  喜欢/点赞=1，收藏=1，分享=1，购买=订单金额，播放=播放时长/章节时长
        params.behavior_weight = ""
        //行为指内容  收藏=课程ID，购买=课程ID，播放=课程ID，喜欢/点赞=1，
        params.behavior_content = ""
        mPresenter.onPointCourse(params)
    }

    /**
     * 取消收藏
     */
    override fun onResponseCloseChapterCollection(result: SMResult) {
        // Unlike adding, removal sends no behavior record.
        if (result.code == 1) {
            collectionNum--
            this@PlayVideoChapterActivity.onRefreshBottom()
            findViewById<JZVideoView>(R.id.playVideoTextureView).updateHeaderIcons(false, false)
            findViewById<ImageView>(R.id.play_audio_collection_img).setImageResource(R.mipmap.icon_opinion_dis_collection)
            isCollection = false
        }
        ToastHelper.showText(result.message)
    }

    /**
     * On success the data is copied into a new result tagged with point_id = chapterId for the
     * full-screen panel. Otherwise ShareDialogActivity opens with the original result as key1, 2
     * as key2 and false as key3, under request code 7.
     */
    override fun onResponseShare(result: CourseShareResult) {
        LoadingDialogUtil.dismissLoading()
        if (result.code == 1 && result.data != null) {
            val ri = CourseShareResult()
            ri.data = result.data
            ri.point_id = chapterId
            when (findViewById<JZVideoView>(R.id.playVideoTextureView).fullScreen) {
                true -> setupFullScreenShare(ri)
                false -> {
                    val intent = Intent(this@PlayVideoChapterActivity, ShareDialogActivity::class.java)
                    intent.putExtra(ZDActivity.key1, result)
                    intent.putExtra(ZDActivity.key2, 2)
                    intent.putExtra(ZDActivity.key3, false)
                    startActivityForResult(intent, 7)
                }
            }
        } else {
            ToastHelper.showText(result.message)
        }
    }

    override fun onBackPressed() {
        // The player handles back first, for example to leave full screen. The activity closes
        // only when backPress() returns false.
        if (findViewById<JZVideoView>(R.id.playVideoTextureView).backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded to UMShareAPI so it can finish share flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onResponseVideoChapter(result: VideoChapterResult) {
        if (result.code == 1 && result.data != null) {
            // onInitView must choose videoResult before checkDownloadState looks up that chapter's
            // download and loadVideo plays its URL. onBindViewPage in between builds or refreshes
            // the pager.
            findViewById<StatusView>(R.id.palyVideoChapterSv).showContent()
            chapterData = result.data
            this@PlayVideoChapterActivity.onInitView()
            this@PlayVideoChapterActivity.onBindViewPage()
            checkDownloadState()
        } else {
            // On failure chapterData keeps its earlier value; only the status view changes.
            findViewById<StatusView>(R.id.palyVideoChapterSv).showStatus(result.message, R.mipmap.icon_default_none_course)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Any touch the activity receives hides the player's right-side full-screen panel before
        // normal handling.
        findViewById<JZVideoView>(R.id.playVideoTextureView).setRightFullVisibility(View.GONE)
        return super.onTouchEvent(event)
    }



    class RechargeDialogListener(var dialog: TopUpSuccessDialog, var activity: PlayVideoChapterActivity, var value: String) :
        TopUpSuccessCallback {
        /**
         * Closing only dismisses; no event is posted.
         */
        override fun onClose() {
            dialog.dismiss()
        }

        // The dialog is always dismissed first. value is then handed to CashRigisterActivity under
        // ZDActivity.key1.
        override fun onConfirm() {
            dialog.dismiss()
            // A stored token means the user is logged in
            if (activity.createDialogBuilder().getString(StorageKeys.token).length > 0) {
                RxUtil.post("2131362611")
                startActivityWithParams(activity, CashRigisterActivity::class.java, arrayOf(ZDActivity.key1 to value))
            } else {
                // registerRxListeners maps this value to onGetAutoLoginConfigActivity, so without
                // a token the user is sent to log in.
                RxUtil.post("2131362391")
            }
        }
    }

    class CastScreenCallback : DismissListener {
        override fun onDismiss() {

        }
    }

    /**
     * Returns DownloadManager.getInstance() on each invoke, the same lookup the lazy manager
     * property uses.
     */
    private object ManagerInit : () -> DownloadManager {
        override fun invoke(): DownloadManager {
            return DownloadManager.getInstance()
        }
    }
    private object DbUtilInit : () -> DownloadDbUtil {
        override fun invoke(): DownloadDbUtil {
            return DownloadDbUtil.getInstance()
        }

    }

    private object RxDoMainRegisterHandler : (String) -> Unit {
        override fun invoke(content: String) {
            when (content) {

                "2131362495" -> {

                }

            }
        }
    }
}

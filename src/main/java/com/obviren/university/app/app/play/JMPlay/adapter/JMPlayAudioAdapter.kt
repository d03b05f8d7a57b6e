/*
 * Drives the single audio player card of a player screen as a MultiType item, showing title,
 * cover, seek bar, play button and control buttons, and mirroring both playback and download
 * state. Playback data is read from the shared PlayNotification.playParams. Commands go out as
 * PlayConfig events posted through RxUtil, and time, buffer and plain string events come back
 * through RxUtil subscriptions. Click listeners, the seek listener and the subscriptions are set
 * once per holder, guarded by registered. Loop mode, download state and the greyed-out mode are
 * redone on every bind. Downloads go through the DownloadDbUtil and DownloadManager singletons:
 * state holds 0, 1 or 2, and a DownloadCallback keeps the download button in step with the
 * manager.
 */
package com.obviren.university.app.app.play.JMPlay.adapter

import android.animation.Animator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.rxdownload.listener.DownloadCallback
import com.tbruyelle.rxpermissions3.RxPermissions
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.view.loading.CircleProgressView
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.play.JMPlay.JMPlayContract.PlayerControlListener
import com.obviren.university.app.app.play.bean.JMPlayAudioInfoResult
import com.obviren.university.app.app.play.bean.PlayParams
import com.obviren.university.app.app.play.dialog.SpeedResult
import com.obviren.university.app.app.play.service.PlayAudioService
import com.obviren.university.app.app.play.service.PlayConfig
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsCatalogBean
import com.obviren.university.app.app.tab.my.person_account.cash_register.CashRigisterActivity
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessCallback
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog
import com.obviren.university.app.rxdownload.download.DownInfo
import com.obviren.university.app.rxdownload.download.DownState
import com.obviren.university.app.rxdownload.download.DownloadManager
import com.obviren.university.app.rxdownload.download.bean.downInfo.DownInfoResult
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.formatDuration
import com.obviren.university.app.util.formatTime
import com.obviren.university.app.util.getNetworkType
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.util.video.StoragePaths
import com.obviren.university.app.view.MyImageView
import com.obviren.university.app.view.dialog.exit.ExitDialog
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback
import com.obviren.university.app.view.seekbar.MySeekBar
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import me.drakeet.multitype.ItemViewBinder
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.textColorResource

/**
 * MultiType binder for JMPlayAudioInfoResult rows that keeps no per-item state itself. It hands
 * the caller's CompositeDisposable, RxPermissions and control listener to each holder's bind, so
 * the subscriptions made there live only as long as the caller keeps that disposable uncleared.
 */
class JMPlayAudioAdapter(
    var disposables: CompositeDisposable,
    var rxPermission: RxPermissions,
    var adapterClick: PlayerControlListener
) : ItemViewBinder<JMPlayAudioInfoResult, JMPlayAudioAdapter.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Inflates without attaching, because RecyclerView adds the item view to the parent
        // itself.
        return ViewHolder(inflater.inflate(R.layout.item_activity_play_audio_play, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: JMPlayAudioInfoResult) {
        holder.bind(item, disposables, rxPermission, adapterClick)
    }

    /**
     * Holds the views and the playback and download state of one player card. Views are looked up
     * once in init, and every other method reaches them through these lateinit fields.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var seekBar: MySeekBar
        lateinit var timeText: TextView
        lateinit var playLayout: ConstraintLayout
        lateinit var playImg: ImageView
        lateinit var loadingView: CircleProgressView
        lateinit var titleText: TextView
        lateinit var coverImg: MyImageView
        lateinit var downloadLayout: ConstraintLayout
        lateinit var downloadImg: ImageView
        lateinit var downloadText: TextView
        lateinit var chapterLayout: ConstraintLayout
        lateinit var chapterImg: ImageView
        lateinit var chapterText: TextView
        lateinit var loopImg: ImageView
        lateinit var loopText: TextView
        lateinit var loopLayout: ConstraintLayout
        lateinit var speedText: TextView
        lateinit var speedLayout: ConstraintLayout
        lateinit var listLayout: ConstraintLayout
        lateinit var listImg: ImageView
        lateinit var listText: TextView
        lateinit var upImg: ImageView
        lateinit var nextImg: ImageView
        /**
         * Set from the singletons in refreshDownloadState, which bind always calls. The download
         * methods read these later, so no download click can act before a first bind.
         */
        lateinit var dbUtil: DownloadDbUtil
        lateinit var manager: DownloadManager
        lateinit var apkApi: DownInfo
        /**
         * Chapter id copied from the shared play params on each bind. It picks the matching
         * catalog entry and, converted to Long, is the key for the stored download record.
         */
        var chapterId: String = ""
        /**
         * Last position from a non-zero time event. While it is still 0, the first bind resets the
         * seek bar.
         */
        var currentTime: Int = 0
        /**
         * Total length from the same time event. It turns seek bar progress back into a seek
         * position and into the dragged time text.
         */
        var duration: Long = 0
        /**
         * True between the start and the end of a seek-bar drag. Time events are ignored
         * meanwhile, so the service does not move the thumb under the finger.
         */
        var seeking = false
        /**
         * Download record for the current chapter: the stored one when the database has it,
         * otherwise a new DownInfo built in refreshDownloadState.
         */
        var downloadTask: DownInfo? = null
        private var speed:Float = 1.0f
        /**
         * Download mode that decides what a tap on the download button does in handleDownload. It
         * is set from the stored record's state and from the download callbacks.
         */
        var state = 0
        /**
         * Guards the one-time setup in bind, so a rebind of the same holder adds no second set of
         * listeners or Rx subscriptions.
         */
        var registered: Boolean = false
        /**
         * Stored course record for the play params' course id. When it is null, startDownloadTask
         * saves the course info before downloading the chapter.
         */
        var downInfo: DownInfoResult? = null
        var permission: RxPermissions? = null
        var animator: ObjectAnimator? = null
        /**
         * Catalog entry whose id matches chapterId. It stays a blank bean until a match is found,
         * and it supplies the audio URL, the ids and the purchase flags used by the download path.
         */
        var catalogBean:CourseDetailsCatalogBean = CourseDetailsCatalogBean()
        /**
         * 1 pairs with the single-loop label and icon, anything else with list loop. It is
         * persisted under StorageKeys.playMode.
         */
        private var loopMode = 0
        lateinit var context: Context

        /**
         * Resolves every child view once, so later binds only set values.
         */
        init {
            context = view.context
            seekBar = view.findViewById(R.id.item_activity_play_audio_play_seekbar)
            timeText = view.findViewById(R.id.item_activity_play_audio_play_audio_time)
            playLayout =
                view.findViewById(R.id.item_activity_audio_jm_play_play_clayout)
            playImg = view.findViewById(R.id.item_activity_audio_jm_play_play_img)
            loadingView =
                view.findViewById(R.id.item_activity_audio_jm_play_loading_play_progressbar)
            titleText =
                view.findViewById(R.id.item_activity_play_audio_play_title)
            coverImg =
                view.findViewById(R.id.item_activity_play_audio_play_audioimg)
            downloadLayout =
                view.findViewById(R.id.item_activity_play_audio_play_download_clayout)
            downloadImg = view.findViewById(R.id.item_activity_play_audio_play_download_img)
            downloadText =
                view.findViewById(R.id.item_activity_play_audio_play_download_tv)
            chapterLayout =
                view.findViewById(R.id.item_activity_play_audio_play_chapter_clayout)
            chapterImg = view.findViewById(R.id.item_activity_play_audio_play_chapter_img)
            chapterText = view.findViewById(R.id.item_activity_play_audio_play_chapter_tv)
            loopImg = view.findViewById(R.id.item_activity_play_audio_play_loop_img)
            loopText =
                view.findViewById(R.id.item_activity_play_audio_play_loop_tv)
            loopLayout =
                view.findViewById(R.id.item_activity_play_audio_play_loop_clayout)
            speedText = view.findViewById(R.id.item_activity_play_audio_play_speed_tv)
            speedLayout =
                view.findViewById(R.id.item_activity_play_audio_play_speed_clayout)
            listLayout =
                view.findViewById(R.id.item_activity_play_audio_play_list_clayout)
            listImg = view.findViewById(R.id.item_activity_play_audio_play_list_img)
            listText =
                view.findViewById(R.id.item_activity_play_audio_play_list_txt)
            upImg = view.findViewById(R.id.item_activity_audio_jm_play_up_img)
            nextImg = view.findViewById(R.id.item_activity_audio_jm_play_next_img)
        }

        /**
         * Binds the card from the shared PlayNotification.playParams; data is read only for its
         * audioType and passed on to refreshDownloadState. One-time setup runs under registered.
         * After it, on every bind, loop mode is reloaded from storage and download state is
         * refreshed. For audioType 1, the chapter, download, loop, previous, next and list
         * controls are then greyed and made unclickable. For example, a rebind with audioType 1
         * keeps the listeners from the first bind but shows the grey icons again.
         */
        @SuppressLint("ResourceAsColor")
        fun bind(
            data: JMPlayAudioInfoResult,
            disposables: CompositeDisposable,
            rxPermission: RxPermissions,
            adapterClick: PlayerControlListener
        ) {
            this.permission = rxPermission
            val playData = PlayNotification.playParams
            this.chapterId = playData.chapterId
            // Scans the whole list, so if several entries share the id the last one wins. No match
            // leaves catalogBean as it was.
            for (catalogData in playData.playRecy) {
                if (this.chapterId == catalogData.id.toString()) {//当前接口返回id 相同，下载的数据和当前播放器的数据是同一个
                    this.catalogBean = catalogData
                    LogUtil.instance.logChunked("蓝鲸课堂PLAY：下载保存的数据源：" + this.catalogBean)
                }
            }
            titleText.setText(playData.title)
            coverImg.setImageURIDisktrue(playData.pic)
            // One-time setup. The seek listener and the download listener capture the playData of
            // this first bind.
            if (this.registered == false) {
                seekBar.setOnProgressChangedListener(createSeekBarListener(playData))
                // Only a holder that has had no non-zero time event resets the bar. The buffer bar
                // starts full when PlayConfig reports playing and empty otherwise, and
                // downloadTask is cleared before refreshDownloadState looks it up.
                if (this.currentTime == 0) {
                    seekBar.setProgress(0f)
                    if (PlayConfig.isPlaying) {
                        seekBar.setThreeProgress(100f) //缓存进度
                    } else {
                        seekBar.setThreeProgress(0f) //缓存进度
                    }
                    this.downloadTask = null
                    LogUtil.instance.logChunked("蓝鲸课堂<重新打开获取进度：" + seekBar.threeProgress)
                }
                LogUtil.instance.logChunked("蓝鲸课堂PLAY:测试刷新了播放器布局")
                updatePlayIcon(PlayNotification.playParams.isPlay)

                // Restores playback speed. The stored SpeedResult's speed, or "1.0" when none is
                // stored, goes into PlayConfig.sourceType before ServiceMutlitype(7) is posted,
                // and isPaused is cleared on both paths.
                val result =
                    context.createDialogBuilder().getObject<SpeedResult>(
                        StorageKeys.playAudioSpeed,
                        SpeedResult::class.java
                    )
                if (result != null) {
                    speedText.setText("x" + result?.speed)
                    PlayConfig.isPaused = false
                    PlayConfig.sourceType = result?.speed.toString()
                    RxUtil.post(PlayConfig.ServiceMutlitype(7))
                } else {
                    PlayConfig.isPaused = false
                    PlayConfig.sourceType = "1.0"
                    RxUtil.post(PlayConfig.ServiceMutlitype(7))
                }
                // The chapter, list and speed buttons only forward to the listener methods called
                // in their bodies.
                chapterLayout.setOnClickListener { view ->
                    adapterClick?.onPlayStop()
                }
                listLayout.setOnClickListener { view ->
                    adapterClick?.onPlayStart()
                }

                // catalogBean is read when the tap happens, not when the listener is made, so the
                // entry chosen by the latest bind is used. onDownloadClick checks purchase state
                // before any download starts.
                downloadLayout.setOnClickListener { view ->
                    LogUtil.instance.logChunked("下载获取权限")
                    onDownloadClick(playData,catalogBean)
                }

                speedLayout.setOnClickListener { view ->
                    adapterClick?.onPlayPause()
                }

                // What the play button does depends on PlayConfig.serviceType; see onPlayClick.
                playImg.setOnClickListener { view ->
                    onPlayClick()
                }
                // Flips between 1 and 0, updates the label and icon, and persists the mode, so the
                // reload after setup and later binds show the same choice.
                loopLayout.setOnClickListener { view ->
                    if (loopMode == 1) {
                        loopMode = 0
                        loopText.setText("列表循环")
                        loopImg.setImageResource(R.mipmap.icon_play_audio_activity_loop)
                        context.createDialogBuilder()
                            .putInt(StorageKeys.playMode, loopMode)
                    } else {
                        loopMode = 1
                        loopText.setText("单曲循环")
                        loopImg.setImageResource(R.mipmap.icon_play_audio_activity_slog_loop)
                        context.createDialogBuilder()
                            .putInt(StorageKeys.playMode, loopMode)
                    }
                }

                // Previous and next both show the loading ring and post a string event. The ring
                // is hidden again by the string events handled in onBindRx.
                upImg.setOnClickListener { view ->
                    loadingView.setVisibility(View.VISIBLE)
                    RxUtil.post("2131363927")
                }

                nextImg.setOnClickListener { view ->
                    loadingView.setVisibility(View.VISIBLE)
                    RxUtil.post("2131363922")
                }

                // Subscriptions go into the caller's disposables, so they stop when that container
                // is cleared.
                onBindRx(disposables)
                registered = true
                LogUtil.instance.logChunked("蓝鲸课堂：播放器注册哈哈哈哈哈")
            } else {
                LogUtil.instance.logChunked("蓝鲸课堂：播放器已注册")
            }
            // Runs on every bind, so the loop label matches storage even when setup was skipped.
            loopMode = context.createDialogBuilder().getInt(StorageKeys.playMode)
            if (loopMode == 1) {
                loopText.setText("单曲循环")
                loopImg.setImageResource(R.mipmap.icon_play_audio_activity_slog_loop)
            } else {
                loopText.setText("列表循环")
                loopImg.setImageResource(R.mipmap.icon_play_audio_activity_loop)
            }
            // Looks up or builds the download record for chapterId and sets the download button
            // from it.
            refreshDownloadState(playData,data)
            // audioType 1 disables and greys the controls and forces the list-loop label over the
            // one set just above. No other type changes the controls here.
            when (data.audioType) {
                1 -> {
                    this.chapterLayout!!.setClickable(false)
                    this.chapterImg!!.setImageResource(R.mipmap.icon_play_audio_activity_chapter_gray)
                    this.chapterText.textColorResource = R.color.color_gray_c0
                    this.downloadLayout!!.setClickable(false)
                    this.downloadImg!!.setImageResource(R.mipmap.icon_play_audio_activity_donwload_no_gray)
                    this.downloadText.textColorResource = R.color.color_gray_c0
                    this.loopLayout!!.setClickable(false)
                    this.loopText!!.setText("列表循环")
                    this.loopImg!!.setImageResource(R.mipmap.icon_play_audio_activity_loop_gray)
                    this.loopText!!.textColorResource = R.color.color_gray_c0
                    this.upImg!!.setClickable(false)
                    this.upImg!!.setImageResource(R.mipmap.icon_play_audio_activity_up_play_gray)
                    this.nextImg!!.setClickable(false)
                    this.nextImg!!.setImageResource(R.mipmap.icon_play_audio_activity_next_play_gray)
                    this.listLayout!!.setClickable(false)
                    this.listImg.setImageResource(R.mipmap.icon_play_audio_activity_play_list_gray)
                    this.listText.textColorResource = R.color.color_gray_c0
                }
                else -> {

                }
            }
        }

        /**
         * Subscribes to three event types from RxUtil. Plain strings drive the speed label, the
         * play icon and the loading ring; time events move the seek bar; buffer events set the
         * secondary bar. The strings are compared exactly as written, and one of them is compared
         * against the string form of R.id.activity_play.
         */
        fun onBindRx(disposables: CompositeDisposable) {
            RxUtil.subscribe(String::class.java, disposables) {
                // Reloads the speed label, falling back to x1.0 when no SpeedResult is stored.
                if (it == "2131363925") {
                    val result =
                        context.createDialogBuilder().getObject<SpeedResult>(
                            StorageKeys.playAudioSpeed,
                            SpeedResult::class.java
                        )
                    if (result != null) {
                        speedText!!.setText("x" + result?.speed)
                    } else {
                        speedText!!.setText("x1.0")
                    }

                }
                if (it == R.id.activity_play.toString()) {
                    updatePlayIcon(PlayNotification.playParams.isPlay)
                }
                // Besides the toast, this re-enables the play button, hides the ring, redraws the
                // icon and posts ServiceMutlitype(4).
                if (it == "2131363934") { //网络环境较差
                    LogUtil.instance.logChunked("北风播放器：网络环境较差")
                    ToastHelper.showText("播放器开小差啦~请重试")
                    loadingView!!.setVisibility(View.GONE)
                    playImg!!.setClickable(true)
                    updatePlayIcon(PlayNotification.playParams.isPlay)
                    RxUtil.post(PlayConfig.ServiceMutlitype(4))
                }
                // Hides the ring shown by previous, next or play, without touching the icon or
                // clickability.
                if (it == "2131363917") {
                    loadingView.setVisibility(View.GONE)
                }
            }

            // Progress is currentTime * max / durationTime. For example, currentTime 30,
            // durationTime 120 and a max of 100 give 25. The label shows both values through
            // formatTime, and the pair is kept for the seek listener.
            RxUtil.subscribe(
                PlayAudioService.timeCountdownBean::class.java,
                disposables
            ) {
                // Skipped while the user drags, so the thumb stays where the finger put it.
                if (seeking == false) {
                    // A zero time only resets the bar and leaves currentTime and duration
                    // unchanged.
                    if (it.currentTime != 0) {
                        context.runOnUiThread {
                            seekBar.setProgress((it.currentTime * seekBar!!.getMax() / it.durationTime).toFloat())
                            val time: String =
                                it.currentTime.formatTime() + "/" + it.durationTime.toInt().formatTime()
                            seekBar?.setProgressText(time)
                            currentTime = it.currentTime
                            duration = it.durationTime
                        }
                    } else {
                        seekBar.setProgress(0f) //当前进度
                        LogUtil.instance.logChunked("蓝鲸课堂PLAY:接收事件，seekbar不拖动了第一秒是0")
                    }
                } else {
                    LogUtil.instance.logChunked("蓝鲸课堂PLAY:接收事件，seekbar正在被拖动中")
                }
            }

            // Buffer events set the secondary bar on the UI thread.
            RxUtil.subscribe(PlayAudioService.bufferBean::class.java, disposables) {
                context.runOnUiThread {
                    seekBar!!.setThreeProgress(it.buffer.toFloat())
                }
            }
        }

        /**
         * Sends a play command chosen by PlayConfig.serviceType. Type 0 posts ServiceMutlitype(1)
         * and type 1 posts ServiceMutlitype(3); both spin the ring and lock the play button. Any
         * other type posts ServiceMutlitype(2) with the ring hidden and the button enabled. The
         * lock is lifted by updatePlayIcon for a state other than 0 or 1, by the poor-network
         * event, or at the end of a seek.
         */
        private fun onPlayClick() {
            val type = PlayConfig.serviceType
            LogUtil.instance.logChunked("蓝鲸课堂PLAY:播放器：播放按钮$type")
            when (type) {
                0 -> {
                    startProgressAnimation()
                    loadingView!!.setVisibility(View.VISIBLE)
                    playImg!!.setClickable(false)
                    RxUtil.post(PlayConfig.ServiceMutlitype(1))
                }
                1 -> {
                    startProgressAnimation()
                    loadingView!!.setVisibility(View.VISIBLE)
                    playImg!!.setClickable(false)
                    RxUtil.post(PlayConfig.ServiceMutlitype(3))
                }
                else -> {
                    loadingView!!.setVisibility(View.GONE)
                    playImg!!.setClickable(true)
                    RxUtil.post(PlayConfig.ServiceMutlitype(2))
                }
            }
        }


        /**
         * Decides whether a download may start. A bought course or a trial chapter (isTry 1)
         * downloads at once. Otherwise, course_flag 0 downloads; flag 1 downloads only when the
         * stored isVip is 1 and shows the buy dialog for -1, 0 or 2; flag 2 always shows it. Other
         * flag or isVip values do nothing. For example, flag 1 with isVip 0 opens the buy dialog
         * for course_id.
         */
        fun onDownloadClick(
            paramsResult: PlayParams,
            bean: CourseDetailsCatalogBean
        ) {
            if (bean.details.course_isBuy || bean.isTry == 1) {
                handleDownload(paramsResult)
                return
            }
            when (bean.details.course_flag) {
                0 -> {
                    handleDownload(paramsResult)
                }
                1 -> {
                    when (context.createDialogBuilder().getInt(StorageKeys.isVip)) {
                        1 -> {
                            handleDownload(paramsResult)
                        }
                        -1, 0, 2 -> {
                            showBuyDialog(context,bean.details.course_id.toString())
                        }
                    }
                }
                2 -> {
                    showBuyDialog(context,bean.details.course_id.toString())
                }
            }
        }

        /**
         * Acts on the current download mode, but only when the catalog entry has an audio URL;
         * without one, a toast asks the user to refresh.
         */
        private fun handleDownload(paramsResult: PlayParams) {
            if (this.catalogBean.audioUrl.length > 0) { //音乐地址
                LogUtil.instance.logChunked("下载时间：" + this.state!!)
                when (this.state!!) { //0("停止下载"), 1("下载中"), 2("暂停下载");
                    0 -> {
                        // With the wifi prompt setting off, starting needs no network check. With
                        // it on, getNetworkType 2 asks for confirmation with a non-wifi message, 1
                        // starts directly, and any other value shows a check-network toast.
                        if (!context.createDialogBuilder()
                                .getBoolean(StorageKeys.wifiDownPrompt)
                        ) {
                            startDownloadTask(this.catalogBean, paramsResult)
                        } else {
                            if (getNetworkType() == 2) {
                                val dialog =
                                    ExitDialog(context, "当前网络环境为非wifi状态，确定要继续缓存吗？")
                                dialog?.show()
                                dialog?.callback = object : ExitDialogCallback {
                                    // Confirming also stores false under StorageKeys.wifiNewPrompt
                                    // before the download starts, then closes the dialog.
                                    override fun onConfirm() {
                                        context.createDialogBuilder()
                                            .putBoolean(StorageKeys.wifiNewPrompt, false)
                                        startDownloadTask(catalogBean, paramsResult)
                                        dialog?.dismiss()
                                    }

                                    override fun onCancel() {
                                        dialog?.dismiss()
                                    }
                                }
                            } else if (getNetworkType() == 1) {
                                startDownloadTask(this.catalogBean, paramsResult)
                            } else {
                                ToastHelper.showText("请检查网络")
                            }
                        }
                    }
                    // Modes 1 and 2 pause or resume the same downloadTask that
                    // refreshDownloadState prepared during bind.
                    1 -> {
                        manager?.pause(this.downloadTask)
                    }
                    2 -> {
                        manager?.resume(this.downloadTask)
                    }
                }
            } else {
                ToastHelper.showText("缓存数据异常，请刷新重试")
            }
        }


        /**
         * Saves the course info first when no course record was found. It then writes the chapter
         * record through refreshDownInfo and resumes it through the manager unless its state is
         * already FINISH. It relies on downloadTask having been set by refreshDownloadState during
         * bind.
         */
        fun startDownloadTask(
            bean: CourseDetailsCatalogBean,
            paramsResult: PlayParams
        ) {
            if (this.downInfo === null) {
                LogUtil.instance.logChunked("蓝鲸播放页面下载没有课程数据，报错课程数据：---" + paramsResult.courseResult)
                dbUtil?.saveCourseInfo(paramsResult.courseResult)
            }
            dbUtil.refreshDownInfo(this.downloadTask)
            if (this.downloadTask!!.state !== DownState.FINISH) {
                manager?.resume(this.downloadTask)
            }
        }

        /**
         * Seek listener. The start of a drag pauses time updates and fades in the floating time.
         * The end converts progress back to a position and posts a seek. Every move rewrites the
         * time text.
         */
        fun createSeekBarListener(params: PlayParams): MySeekBar.OnProgressChangedListener {
            return object : MySeekBar.OnProgressChangedListener {
                /**
                 * Posts ServiceMutlitype(5) and shows the play icon with the spinning ring. The
                 * play button stays locked until the drag ends.
                 */
                override fun onStartTrackingTouch(bar: MySeekBar?) {
                    this@ViewHolder.seeking = true
                    timeText.setAlpha(0f)

                    timeText.animate().alpha(1f).setDuration(200)
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animator: Animator) {
                                timeText.setVisibility(View.VISIBLE)
                            }

                            override fun onAnimationEnd(animator: Animator) {
                            }

                            override fun onAnimationCancel(animator: Animator) {
                            }

                            override fun onAnimationRepeat(animator: Animator) {
                            }
                        }).start()
                    RxUtil.post(PlayConfig.ServiceMutlitype(5))
                    this@ViewHolder.playImg.setClickable(false)
                    this@ViewHolder.playImg.setImageResource(R.mipmap.icon_play_audio_activity_play)
                    startProgressAnimation()
                    loadingView.setVisibility(View.VISIBLE)
                }

                override fun onStopTrackingTouch(bar: MySeekBar?) {
                    this@ViewHolder.seeking = false

                    timeText.setAlpha(1f)
                    timeText.animate().alpha(0f).setDuration(200)
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animator: Animator) {
                            }

                            override fun onAnimationEnd(animator: Animator) {
                                timeText.setVisibility(View.GONE)
                            }

                            override fun onAnimationCancel(animator: Animator) {

                            }

                            override fun onAnimationRepeat(animator: Animator) {

                            }
                        }).start()
                    // Position is duration * progress / max, truncated to Long. For example,
                    // duration 200000, progress 25 and max 100 give 50000.
                    val pos =
                        this@ViewHolder.duration.toDouble() * this@ViewHolder.seekBar.getProgress() / seekBar.getMax()
                    // When the seek is posted, the ring is hidden, the pause icon shown and
                    // ServiceMutlitype(3) posted. ServiceMutlitype(6) follows whether or not that
                    // block completed.
                    try {
                        RxUtil.post(PlayConfig.ServiceSeekTo(pos.toLong()))
                        this@ViewHolder.loadingView.setVisibility(View.GONE)
                        this@ViewHolder.playImg.setClickable(true)
                        this@ViewHolder.playImg.setImageResource(R.mipmap.icon_play_audio_activity_paus)
                        RxUtil.post(PlayConfig.ServiceMutlitype(3))
                    } catch (e: Exception) {

                    }
                    RxUtil.post(PlayConfig.ServiceMutlitype(6))
                }

                /**
                 * For example, duration 120, progress 50 and max 100 put 60 through formatTime on
                 * the left side, with the same text going to both the bar and timeText.
                 */
                override fun onProgressChanged(
                    mySeekBar: MySeekBar,
                    progress: Float,
                    fromUser: Boolean
                ) {
                    // The left side follows the drag using the last known duration. The right side
                    // is the total from params.time, the chapter's length in seconds.
                    val time: String =
                        (duration * progress / seekBar.getMax()).toInt().formatTime() + "/" +
                                params.time.formatDuration(true)
                    mySeekBar.setProgressText(time)
                    timeText.setText(time)
                }
            }

        }

        /**
         * Maps a play state to the button. States 0 and 1 show the play icon only, leaving the
         * ring and clickability alone. Every other value shows the pause icon, hides the ring,
         * re-enables the button and restarts the ring animation.
         */
        fun updatePlayIcon(state: Int) {
            when (state) {
                1 -> {
                    playImg.setImageResource(R.mipmap.icon_play_audio_activity_play)
                }
                0 -> {
                    playImg.setImageResource(R.mipmap.icon_play_audio_activity_play)
                }
                else -> {
                    startProgressAnimation()
                    loadingView!!.setVisibility(View.GONE)
                    playImg!!.setClickable(true)
                    playImg!!.setImageResource(R.mipmap.icon_play_audio_activity_paus)
                }
            }
        }

        /**
         * Returns at once when no animator exists. Otherwise it cancels the animator and drops the
         * reference, so startProgressAnimation builds a fresh one.
         */
        fun cancelProgressAnimation() {
            if (animator === null) {
                return
            }
            animator?.cancel()
            animator = null
        }

        /**
         * Animates loadingView's progress through keyframes of 0 at the start, 100 at the 0.75
         * fraction and 150 at the end of each 1000 ms cycle. It reaches 100 after 750 ms and
         * repeats until cancelled. The property is set by name, so CircleProgressView needs a
         * matching progress setter.
         */
        fun startProgressAnimation() {
            val frameProgress1 =
                Keyframe.ofFloat(0f, 0f)
            val frameProgress2 =
                Keyframe.ofFloat(0.75f, 100f)
            val frameProgress3 =
                Keyframe.ofFloat(1f, 150f)
            val holderProgress = PropertyValuesHolder.ofKeyframe(
                "progress",
                frameProgress1,
                frameProgress2,
                frameProgress3
            )
            // Cancels any running animator first, so only one drives the ring.
            cancelProgressAnimation()
            animator = ObjectAnimator.ofPropertyValuesHolder(loadingView, holderProgress)
            animator?.setDuration(1000)
            animator?.setRepeatCount(ValueAnimator.INFINITE)
            animator?.start()
        }

        /**
         * Loads the course record and the chapter's download record, then sets the download button
         * and state from that record. Without a record, it builds a new DownInfo from catalogBean
         * and shows the cache label. Every task it keeps gets a fresh callback from
         * createDownloadCallback, so the manager's events update this holder.
         */
        fun refreshDownloadState(
            paramsResult: PlayParams,
            bean: JMPlayAudioInfoResult
        ) {
            dbUtil = DownloadDbUtil.getInstance()
            manager = DownloadManager.getInstance()
            // An empty courseId skips the lookup and leaves downInfo as an earlier bind set it.
            if (paramsResult.courseId.length > 0) {
                LogUtil.instance.logChunked("DOWN蓝鲸:初始化后的课程id----：" + paramsResult.courseId.toLong())
                this.downInfo = dbUtil?.queryCourseInfo(paramsResult.courseId.toLong())
            }
            LogUtil.instance.logChunked("DOWN蓝鲸:初始化后的课程数据：" + this.downInfo)
            // A chapterId that is not a number throws in toLong. The exception is swallowed, and
            // downloadTask keeps its previous value.
            try {
                this.downloadTask = dbUtil?.queryDownInfo(this.chapterId.toLong())
                LogUtil.instance.logChunked("蓝鲸播放器测试下载完成状态：" + this.downloadTask)
            } catch (e: Exception) {

            }
            if (this.downloadTask !== null) {
                // Shows readLength as a percent label. The START branch keeps it; the other states
                // set their own text.
                downloadText.setText(downloadTask?.readLength?.toInt().toString() + "%")
                this.downloadTask!!.listener = createDownloadCallback()

                when (this.downloadTask!!.state) {
                    // START, DOWN and WAIT each resume the download when the record has an audio
                    // URL and otherwise save the record back. All three lock the button and set
                    // state 1.
                    DownState.START -> {
                        this.state = 1
                        this.downloadLayout!!.setClickable(false)
                        this.downloadImg!!.setImageResource(R.mipmap.icon_play_audio_activity_donwload_no)
                        if (downloadTask!!.audioUrl!!.length > 0) {
                            manager?.resume(this.downloadTask)
                        } else {
                            dbUtil?.saveDownInfo(downloadTask)
                        }
                    }
                    // Paused and stopped records leave the button tappable, so handleDownload can
                    // resume (state 2) or start again (state 0).
                    DownState.PAUSE -> {
                        LogUtil.instance.logChunked("提示adapter：暂停中")
                        this.state = 2
                        this.downloadText!!.setText("继续")
                        this.downloadLayout!!.setClickable(true)
                        this.downloadImg!!.setImageResource(R.mipmap.icon_play_audio_activity_donwload_no)
                    }
                    DownState.DOWN -> {
                        this.state = 1
                        this.downloadText.setText("0%")
                        this.downloadLayout!!.setClickable(false)
                        this.downloadImg!!.setImageResource(R.mipmap.icon_play_audio_activity_donwload_no)
                        LogUtil.instance.logChunked("提示adapter：继续下载")
                        if (downloadTask!!.audioUrl!!.length > 0) {
                            manager?.resume(this.downloadTask)
                        } else {
                            dbUtil?.saveDownInfo(downloadTask)
                        }
                    }
                    DownState.STOP -> {
                        this.state = 0
                        LogUtil.instance.logChunked("提示adapter：下载停止")
                        this.downloadText!!.setText("已停止")
                        this.downloadLayout!!.setClickable(true)
                        this.downloadImg!!.setImageResource(R.mipmap.icon_play_audio_activity_donwload_no)
                    }
                    DownState.ERROR -> {
                        this.state = 0
                        LogUtil.instance.logChunked("提示adapter：下載錯誤")
                        dbUtil?.saveDownInfo(downloadTask)
                        this.downloadText!!.setText("失败")
                        this.downloadLayout!!.setClickable(true)
                        this.downloadImg!!.setImageResource(R.mipmap.icon_play_audio_activity_donwload_no)
                    }
                    // A finished download points the shared play params url at the saved file and
                    // locks the button.
                    DownState.FINISH -> {
                        LogUtil.instance.logChunked("提示adapter：下载完成")
                        PlayNotification.playParams.url = downloadTask!!.savePath
                        this.downloadText!!.setText("已缓存")
                        this.downloadImg!!.setImageResource(R.mipmap.icon_play_audio_activity_donwload)
                        this.downloadLayout!!.setClickable(false)
                        this.state = 0
                    }
                    DownState.WAIT -> {
                        this.downloadText!!.setText("等待")
                        this.downloadLayout!!.setClickable(false)
                        this.downloadImg!!.setImageResource(R.mipmap.icon_play_audio_activity_donwload_no)
                        if (downloadTask!!.audioUrl!!.length > 0) {
                            manager?.resume(this.downloadTask)
                        } else {
                            dbUtil?.saveDownInfo(downloadTask)
                        }
                        this.state = 1
                    }
                }
            } else {
                LogUtil.instance.logChunked("北风数据库：没有找到这条记录--执行播放url" + this.catalogBean!!.details.course_id)
                this.downloadImg!!.setImageResource(R.mipmap.icon_play_audio_activity_donwload_no)
                this.downloadLayout!!.setClickable(true)
                this.downloadText!!.setText("缓存")
                // Builds the save path in StoragePaths.audioDir as zd plus the chapter id plus
                // .mp3; chapter 15 gives zd15.mp3.
                val file =
                    File(
                        StoragePaths.audioDir,
                        "zd" + this.catalogBean!!.id + ".mp3"
                    )
                // The new task carries the chapter id as its id and the course id as infoId, with
                // progress updates on. It is written to the database only when startDownloadTask
                // calls refreshDownInfo.
                val downTask = DownInfo(this.catalogBean!!.audioUrl)
                downTask.id =this.catalogBean!!.id.toLong()
                downTask.isUpdateProgress = true
                downTask.savePath = file.absolutePath
                downTask.infoId = this.catalogBean!!.details.course_id.toLong()
                fillDownloadTask(downTask,this.catalogBean)
                this.downloadTask = downTask
                this.downloadTask!!.listener = createDownloadCallback()
            }
        }

        /**
         * Keeps text, icon, clickability and state in line with the manager's events. onStart and
         * updateProgress set state 1, onPause sets 2, and onNext, onError and onStop set 0. onWait
         * leaves state unchanged.
         */
        fun createDownloadCallback(): DownloadCallback<DownInfo> {
            return object : DownloadCallback<DownInfo> {
                /**
                 * onNext marks the chapter as cached, locks the button and posts a string event;
                 * onComplete only logs.
                 */
                override fun onNext(t: DownInfo) {
                    LogUtil.instance.logChunked("提示：下载结束")
                    downloadText.setText("已缓存")
                    downloadImg.setImageResource(R.mipmap.icon_play_audio_activity_donwload)
                    downloadLayout.setClickable(false)
                    state = 0
                    RxUtil.post("2131362609")
                }

                /**
                 * On error the record is saved back and the button reset to the cache label, so a
                 * tap starts over with state 0.
                 */
                override fun onError(e: Throwable) {
                    ToastHelper.showText("缓存失败")
                    LogUtil.instance.logChunked("提示：失败" + e)
                    downloadText.setText("缓存")
                    downloadLayout.setClickable(true)
                    downloadImg.setImageResource(R.mipmap.icon_play_audio_activity_donwload_no)
                    dbUtil?.saveDownInfo(downloadTask)
                    state = 0
                }

                override fun onComplete(t: DownInfo) {
                    LogUtil.instance.logChunked("提示：下载完成/文件地址->" + t.savePath)
                }

                override fun onPause() {
                    LogUtil.instance.logChunked("提示：暂停")
                    state = 2
                    downloadText.setText("已暂停")
                    downloadLayout.setClickable(true)
                    downloadImg.setImageResource(R.mipmap.icon_play_audio_activity_donwload_no)
                }

                override fun onStart(t: DownInfo) {
                    LogUtil.instance.logChunked("提示:开始下载")
                    downloadText.setText("0%")
                    downloadLayout.setClickable(false)
                    downloadImg.setImageResource(R.mipmap.icon_play_audio_activity_donwload_no)
                    state = 1
                }

                override fun onStop() {
                    super.onStop()
                    state = 0
                    downloadText!!.setText("已停止")
                    downloadLayout!!.setClickable(true)
                    downloadImg!!.setImageResource(R.mipmap.icon_play_audio_activity_donwload_no)
                }

                override fun onWait(t: DownInfo) {
                    downloadText.setText("等待")
                    downloadLayout.setClickable(false)
                    downloadImg.setImageResource(R.mipmap.icon_play_audio_activity_donwload_no)
                }

                /**
                 * Integer percent from the byte counts; readLength 512 of countLength 2048 gives
                 * 512 * 100 / 2048 = 25.
                 */
                override fun updateProgress(
                    readLength: Long,
                    countLength: Long,
                    percent: Double,
                    speed: Double
                ) {
                    //下载进度百分比
                    var num =
                        (readLength * 100 / countLength).toInt()
                    downloadText.setText(num.toString() + "%")
                    state = 1
                }
            }
        }

        /**
         * Copies the catalog entry's chapter fields onto the DownInfo, so the stored record
         * carries title, order, trial flag, audio data and collection flag.
         */
        fun fillDownloadTask(
            result: DownInfo,
            bean: CourseDetailsCatalogBean
        ) {
            result.chapterId = bean!!.id
            result.sort =bean!!.sort
            result.setTry(bean!!.isTry)
            result.title = bean!!.title
            result.studyTotal =bean!!.studyTotal
            result.releaseTime =bean!!.releaseTime
            result.audioUrl =bean!!.audioUrl
            result.audioTime =bean!!.audioTime
            result.collection = bean!!.is_Collection
        }

        /**
         * Shows the not-bought dialog. Confirming with a stored non-empty token posts a string
         * event and opens CashRigisterActivity with the course id under ZDActivity.key1. An empty
         * token posts a different string event instead. Closing only dismisses the dialog.
         */
        fun showBuyDialog(context:Context,id:String) {
            val dialog =
                TopUpSuccessDialog(context, R.mipmap.icon_course_no_buy, "未购买该课程", "购买后学习全部内容", "立即购买")
            dialog?.show()
            dialog?.callback = object : TopUpSuccessCallback {
                override fun onConfirm() {
                    dialog?.dismiss()
                    val token =
                        context.createDialogBuilder().getString(StorageKeys.token)
                    if (token.length > 0) {
                        RxUtil.post("2131362611")
                        ActivityLauncher.startActivity(
                            context,
                            CashRigisterActivity::class.java,
                            arrayOf(ZDActivity.key1 to id)
                        )
                    } else {
                        RxUtil.post("2131362382")
                    }
                }

                override fun onClose() {
                    dialog?.dismiss()
                }
            }
        }
    }


}

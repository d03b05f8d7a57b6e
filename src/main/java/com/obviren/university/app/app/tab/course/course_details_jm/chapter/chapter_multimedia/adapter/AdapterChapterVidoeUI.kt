/*
 * Builds the inline chapter video player view with Anko and drives a PLVideoTextureView, plus a
 * bar for controlling playback cast to another screen. createView binds the views, and then
 * initPlayer attaches the player options, listeners and cast subscriptions; the init block already
 * listens on the RxUtil bus for PlayEnum commands and string ids. Play, pause, resume and stop
 * keep PlayAudioService paused or released while video runs, and a 500 ms timer copies the
 * playback time into position. That position, divided by 1000, is the start second for casting,
 * and cast progress comes back through VideoScreenTime and CastScreenEvent posts.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.adapter

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pili.pldroid.player.PLOnCompletionListener
import com.pili.pldroid.player.PLOnInfoListener
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.zd.university.library.SharedPreferencesUtil
import com.zd.university.library.ToastUtil
import com.zd.university.library.log.LogUtil
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.view.loading.CircleProgressView
import com.obviren.university.app.R
import com.obviren.university.app.AppSettings
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.cast_screen.CastScreenDialog
import com.obviren.university.app.app.cast_screen.CastScreenService
import com.obviren.university.app.app.cast_screen.caststate.CastScreenStatus
import com.obviren.university.app.app.cast_screen.events.CastScreenEvent
import com.obviren.university.app.app.play.service.PlayAudioService
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.bean.PlayEnum
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.widget.MediaControllerCallback
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.widget.MyMediaController
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.widget.PlayerOptions
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter.VideoScreenTime
import com.obviren.university.app.app.tab.my.setting.dialog.ConfirmDialog
import com.obviren.university.app.app.tab.my.setting.dialog.ConfirmDialogListener
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.formatDuration
import com.obviren.university.app.util.getNetworkType
import com.obviren.university.app.view.MyImageView
import com.obviren.university.app.view.seekbar.MySeekBar
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.find
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.v
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The disposables collection receives every RxUtil subscription made in init and initPlayer, so
 * disposing it ends all bus listening for this instance; T is only passed through to
 * AnkoComponent.
 */
class AdapterChapterVidoeUI<T>(var disposables: CompositeDisposable) : AnkoComponent<T> {
    /**
     * Reads videoView with !!, so it needs createView to have bound the view; the ISPLAY and
     * full-screen handlers call it.
     */
    val isPlaying: Boolean
        get() = videoView!!.isPlaying

    /**
     * True only when the video view's tag equals "backstage_play"; a null view compares as false
     * rather than throwing.
     */
    val isBackstagePlay: Boolean
        get() = "backstage_play" == videoView?.tag

    var videoView: PLVideoTextureView? =null
    lateinit  var coverViewImg: MyImageView
    lateinit  var playSeekBar: MySeekBar
    lateinit  var playImg: ImageButton
    lateinit var fullScreenImg:ImageButton
    lateinit var mediaController: MyMediaController
    lateinit  var loadingView: CircleProgressView
    lateinit var stopPlayImage: ImageButton
    lateinit var exitScreenLayout: FrameLayout
    lateinit var exitScreenTv: TextView
    lateinit var exitScreenLeft: LinearLayout
    lateinit var exitScreenLeftImg: ImageButton
    lateinit var exitScreenSeekBar: MySeekBar
    lateinit var exitScreenRight:LinearLayout
    lateinit var exitScreenRightImg:ImageButton
    lateinit var caseScreenImg: ImageView
    lateinit var collectionImg: ImageView
    lateinit var shareLayout:ImageView
    lateinit var caLayout:ImageView
    lateinit var context:Context
    /**
     * Set by playVideo and cleared by the STOPVIDEO and URL-mismatch handlers; the overlay
     * button's click starts from the URL when false and resumes when true.
     */
    var playRequested = false

    private var progressTimer: Timer? = null
    private var progressTask: TimerTask? = null
    /**
     * Cancels and nulls both the task and the timer so position stops updating; calling it when
     * nothing runs does nothing.
     */
    private fun  stopTimer(){
        if (progressTask != null) {
            progressTask?.cancel()
            progressTask = null
        }

        if (progressTimer != null) {
            progressTimer?.cancel()
            progressTimer = null
        }
    }
    /**
     * Stops any earlier timer first, so repeated starts leave one sampler; the task runs at once
     * and then every 500 ms on the Timer's own thread.
     */
    private fun startTimer(){
        stopTimer()
        progressTimer = Timer()
        progressTask = object :TimerTask(){
            override fun run() {
                if (videoView != null) {
                    // Milliseconds; a null currentPosition falls back to 0.
                    position = (videoView?.currentPosition?.toInt() ?: 0).toLong()
                } else {
                    LogUtil.log("小明成长：videoTextureView没有初始化")
                }
            }
        }
        progressTimer?.schedule(progressTask, 0, 500)
    }
    /**
     * Last sampled playback time in milliseconds, written by the timer thread; the cast paths
     * divide it by 1000, so 83500 becomes second 83.
     */
    var position: Long = 0
    /**
     * Undoes rotation and mirroring and reapplies the aspect-ratio setting that initPlayer uses,
     * ahead of stopping playback.
     */
    private fun resetVideoLayout(){
        videoView?.rotation = 0f
        videoView?.setMirror(false)
        videoView?.setDisplayAspectRatio(2)
    }
    /**
     *播放控制
     */
    init {
        // These handlers use views bound in createView, so bus commands need the view built first;
        // PAUSEVIDEO, STOPVIDEO and RESTARTVIDEO map to the methods below, ISPLAY answers with the
        // play state, and other values are ignored.
        RxUtil.subscribe(PlayEnum::class.java,disposables, { playEnum ->
            when(playEnum){
                PlayEnum.PAUSEVIDEO->{
                    pausePlay()
                }
                PlayEnum.STOPVIDEO->{
                    stopPlayback()
                    // Clearing the flag makes the next overlay tap go through playVideo again
                    // instead of resuming.
                    playRequested = false
                }
                PlayEnum.RESTARTVIDEO->{
                    resumePlay()
                }
                PlayEnum.ISPLAY ->{
                    // Replies on the same bus; needBackstagePlay carries the tag check from
                    // isBackstagePlay.
                    RxUtil.post(MedieViewIslistener(isPlaying,isBackstagePlay))
                }
                else -> {

                }
            }

        })
        // String posts are compared with resource ids turned into text, so each id works as a
        // named event.
        RxUtil.subscribe(String::class.java,disposables, { t ->
            if (t == R.id.course_details_list_download_destroy.toString()) {
                stopTimer()
            }
            if (t == R.id.chapter_video_id_url.toString()){
                //视频列表当前播放音频与音频页播放音频对比
                val videoUrl = PlayNotification.playParams.audioUrl
                // playUrl writes its URL into playParams and then posts chapter_video_id_url, so
                // an instance whose own audioUrl differs stops here while the one that started
                // playing keeps going.
                if (videoUrl != audioUrl){
                    stopPlayback()
                    playRequested = false
                }
            }
            if (t == R.id.chapter_video_full_screen.toString()){
                // Forwards the views for full screen only while playing; a paused player ignores
                // this event.
                if (isPlaying){
                    RxUtil.post(ScreenViewIsFull(videoView!!,mediaController))
                }
            }
        })
    }
    /**
     * Pauses the background audio service too, shows the play icon and overlay, and stops the
     * timer so position stays at the pause point for later casting.
     */
    fun pausePlay(){
        PlayAudioService.getInstance()?.pause()
        LogUtil.log("小红多媒体:暂停播放")
        videoView?.pause()
        loadingView.visibility = View.GONE
        playImg.setImageResource(R.mipmap.icon_video_chapter_s_play)
        stopPlayImage.visibility = View.VISIBLE
        stopTimer()
    }
    /**
     * Restarts the timer before the video so position resumes sampling; pause(true) goes to the
     * audio service the same way playUrl does it.
     */
    fun resumePlay(){
        startTimer()
        PlayAudioService.getInstance()?.pause(true)
        playImg.setImageResource(R.mipmap.icon_video_chapter_paus)
        videoView?.start()
        stopPlayImage.visibility = View.GONE
    }
    /**
     * Releases the audio service rather than pausing it, resets the layout before stopping, and
     * shows the cover and overlay again; callers clear playRequested themselves.
     */
    fun stopPlayback() {
        LogUtil.log("小明成长：播放器停止")
        PlayAudioService.getInstance()?.release()
        resetVideoLayout()
        videoView?.stopPlayback()
        loadingView.visibility = View.GONE
        coverViewImg.visibility = View.VISIBLE
        stopPlayImage.visibility = View.VISIBLE
        stopTimer()
    }
    /**
     * Example: 3725000 ms gives 3725 s, so 1 h, 2 min, 5 s and "01:02:05"; 65000 ms has no hours
     * and gives "01:05".
     */
    private fun formatTime(milliseconds: Long): String {
        val totalSeconds = (milliseconds / 1000).toInt()
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        return if (hours > 0) {
            String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }

    /**
     * Posted by the full-screen and exit buttons to hand over the player and its controller.
     */
    data class FullScreenView(var videoView: PLVideoTextureView, var mediaController: MyMediaController) : BaseModel
    /**
     * Posted in reply to the chapter_video_full_screen string, and only while the video plays.
     */
    data class ScreenViewIsFull(var videoView: PLVideoTextureView, var mediaController: MyMediaController) : BaseModel

    /**
     * Play-state reply; the full-screen buttons leave needBackstagePlay null, while the ISPLAY
     * reply fills it.
     */
    data class MedieViewIslistener(var isCurVideoPlaying:Boolean = false, var needBackstagePlay:Boolean? = null) : BaseModel
    /**
     * playRequested is set first, whatever the network outcome. With the network-tip preference
     * on, a result of 2 from getNetworkType asks for confirmation, 1 plays at once and any other
     * value only shows a toast; with it off, playback starts without a check.
     */
    fun playVideo(activity:Activity,url:String){
        playRequested = true
        if(SharedPreferencesUtil.getInstance(activity).getBoolean(AppSettings.LoginState.getNetworkTipKey())){
           val netWorkState =  getNetworkType(activity)
            if (netWorkState == 2){
                var  dialog = ConfirmDialog(activity,"当前网络环境为非wifi状态，确定要继续播放吗？")
                dialog.show()
                dialog.setOnDialogListener(object:ConfirmDialogListener{
                    override fun onConfirm() {
                        playUrl(url)
                        // Confirming turns the preference off, so later calls skip the network
                        // check.
                        SharedPreferencesUtil.getInstance(activity).putBoolean(AppSettings.LoginState.getNetworkTipKey(),false)
                        dialog.dismiss()
                    }

                    override fun onCancel() {
                        dialog.dismiss()
                    }
                })
            }else if (netWorkState == 1){
                playUrl(url)
            }else{
                ToastUtil.show("请检查网络")
            }
        }else{
            playUrl(url)
        }
    }
    /**
     * Toggles the remote player: when the cast service reports paused it plays from position in
     * whole seconds (83500 ms starts at 83), otherwise it pauses; the left button icon follows the
     * new state.
     */
    fun castVideo(url:String){
        if (CastScreenService.getInstance()!!.isPaused()){
            var position = position/1000
            CastScreenService.getInstance()!!.play(url,position.toInt())
            exitScreenLeftImg.setImageResource(R.mipmap.icon_video_chapter_paus)
        }else{
            CastScreenService.getInstance()!!.pause()
            exitScreenLeftImg.setImageResource(R.mipmap.icon_video_chapter_s_play)
        }
    }
    fun playUrl(url:String){
        // Records this URL as audioUrl on the object read from PlayNotification.playParams, which
        // the chapter_video_id_url handlers compare against.
        var the_copy = PlayNotification.playParams
        the_copy.audioUrl = url
        // Pauses the background audio before the video starts.
        PlayAudioService.getInstance()?.pause(true)
        videoView?.setVideoPath(url)
        videoView?.start()
        // The loading view is also registered as the buffering indicator in initPlayer; its
        // animation starts here.
        loadingView.visibility = View.VISIBLE
        stopPlayImage.visibility = View.GONE
        startLoadingAnimation(loadingView)
        // When isPlay equals 2, the audio service is stopped outright and activity_play_close is
        // posted.
        if (PlayNotification.playParams.isPlay == 2){
            PlayAudioService.getInstance()?.stop()
            RxUtil.post(R.id.activity_play_close.toString())
        }
        startTimer()
        // Posted last, after the URL is recorded, so other instances compare against the new URL.
        RxUtil.post(R.id.chapter_video_id_url.toString())
    }
    
    /**
     * Replaced on every startLoadingAnimation call.
     */
    var progressAnimator: ObjectAnimator? = null
    /**
     * Animates the view's progress property from 0 to 100 over the first 750 ms, then to 150 by
     * 1000 ms, repeating without end.
     */
    fun startLoadingAnimation(loadingView: CircleProgressView) {
        progressAnimator = ObjectAnimator.ofPropertyValuesHolder(loadingView,
                PropertyValuesHolder.ofKeyframe("progress",
                        Keyframe.ofFloat(0f, 0f),
                        Keyframe.ofFloat(.75f, 100f),
                        Keyframe.ofFloat(1f, 150f)))
        progressAnimator?.duration = 1000
        progressAnimator?.repeatCount = ValueAnimator.INFINITE
        progressAnimator?.start()
    }
     /**
      * URL given to initPlayer; compared with playParams.audioUrl to decide whether to stop when
      * another video plays and whether to act on a cast connection.
      */
     var audioUrl = ""
    /**
     * Inflates the media-controller layout and binds every lateinit view; it must run before
     * initPlayer and before any bus event touches the views. Share, download and collection icons
     * are hidden.
     */
    override fun createView(ui: AnkoContext<T>) = with(ui) {
        verticalLayout {
            v.a(this,R.color.white)
            lparams(width = matchParent, height = wrapContent )
            include<View>(R.layout.activity_media_controller) {
                videoView = find<PLVideoTextureView>(R.id.video_texture_view)
                mediaController = find(R.id.media_controller)
                playSeekBar = find(R.id.controller_progress_bar)
                playImg = find(R.id.controller_stop_play)
                fullScreenImg = find(R.id.full_screen_image)
                coverViewImg = find(R.id.cover_image)
                stopPlayImage = find(R.id.cover_stop_play)
                loadingView = find(R.id.circle_progess)
                shareLayout = find(R.id.activity_chapter_video_controller_share_img)
                shareLayout.visibility = View.GONE
                caseScreenImg = find(R.id.activity_chapter_video_controller_tv_img)
                caLayout = find(R.id.activity_chapter_video_controller_down_img)
                caLayout.visibility = View.GONE
                collectionImg = find(R.id.activity_chapter_video_controller_collecation_img)
                collectionImg.visibility = View.GONE
                exitScreenLayout = find(R.id.activity_media_controller_exit_screen)
                exitScreenTv = find(R.id.activity_media_controller_exit_screen_tv)
                exitScreenLeft = find(R.id.activity_chapter_video_exit_screen_left)
                exitScreenLeftImg = find(R.id.activity_chapter_video_exit_screen_left_imagebutton)
                exitScreenSeekBar = find(R.id.activity_chapter_video_exit_screen_seekbar)
                exitScreenRight = find(R.id.activity_chapter_video_exit_screen_right)
                exitScreenRightImg = find(R.id.activity_chapter_video_exit_screen_right_img)
                v.a(this,R.color.white)
            }
        }
    }
     /**
      * Runs after createView: stores the activity and URL, configures the player and registers all
      * click, controller and cast listeners. Each call adds two more bus subscriptions to
      * disposables.
      */
     fun initPlayer(coverUrl:String,url:String,activity:Activity){
         context = activity
         audioUrl = url
        videoView?.setAVOptions(PlayerOptions.createOptions())
        videoView?.setBufferingIndicator(loadingView)
         videoView?.setMediaController(mediaController)
        //调整屏幕的比例
        videoView?.setDisplayAspectRatio(2)
        videoView?.disableSplitMode()
         videoView?.setLooping(false)
        videoView?.setOnInfoListener(object :PLOnInfoListener{
            override fun onInfo(what: Int, extra: Int) {
                when(what){
                    // On the first rendered frame, hides the cover, the overlay and the
                    // controller.
                    PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START ->{
                        coverViewImg.visibility = View.GONE
                        stopPlayImage.visibility = View.GONE
                        mediaController.hide()
                    }
                }
            }
        })
         // With looping off, this fires at the end of the video: it restores the cover and
         // overlay, rewinds the seek bar and stops the timer.
         videoView?.setOnCompletionListener(object :PLOnCompletionListener{
             override fun onCompletion() {
                 coverViewImg.visibility = View.VISIBLE
                 ToastUtil.show("播放完毕")
                 playSeekBar.setProgress(0f)
                 stopPlayImage.visibility = View.VISIBLE
                 coverViewImg.setImageURI(coverUrl)
                 stopTimer()
             }
         })
         coverViewImg.setImageURI(coverUrl)
        // Hands the cover to the player; tapping it starts playback through the network check.
        videoView?.setCoverView(coverViewImg)
        coverViewImg.setOnClickListener {
            playVideo(activity,url)
        }

         /**
          *全屏
          */
          fullScreenImg.setOnClickListener {
              // The enter and exit buttons post the same pair, and the play state goes without a
              // backstage flag.
              RxUtil.post(FullScreenView(videoView!!,mediaController))
              RxUtil.post(MedieViewIslistener(isPlaying))
          }

         /**
          *退出全屏
          */
          exitScreenRightImg.setOnClickListener {
              RxUtil.post(FullScreenView(videoView!!,mediaController))
              RxUtil.post(MedieViewIslistener(isPlaying))
          }
          exitScreenRight.setOnClickListener {
              RxUtil.post(FullScreenView(videoView!!,mediaController))
              RxUtil.post(MedieViewIslistener(isPlaying))
          }
         /**
          * 投屏
          */
         exitScreenLeft.setOnClickListener {
             // Both left-side controls toggle remote play and pause.
             castVideo(url)
         }
         exitScreenLeftImg.setOnClickListener {
             castVideo(url)
         }
         stopPlayImage.setOnClickListener {
             // Before any play request the tap goes through playVideo; after one it only resumes
             // the prepared player.
             if (!playRequested){
                 playVideo(activity,url)
             }else{
                 resumePlay()
             }

         }
         exitScreenSeekBar.setOnProgressChangedListener(seekBarListener)
         // Leaving cast mode restores the overlay and hides the cast bar, then stops the service
         // and marks casting off if an instance exists.
         exitScreenTv.setOnClickListener {
             ToastUtil.show("退出投屏")
             stopPlayImage.visibility = View.VISIBLE
             exitScreenLayout.visibility = View.GONE
             if (CastScreenService.getInstance() != null){
                 CastScreenService.getInstance()!!.stop()
                 CastScreenService.getInstance()!!.setCasting(false)
             }
         }

        mediaController.callback = object : MediaControllerCallback {
            override fun onCollection() {
            }

            override fun onDownload() {
            }

            override fun onShare() {

            }
            override fun onCastClick() {
                // Local playback pauses first so position holds still, then the cast dialog opens
                // at that position in seconds.
                pausePlay()
                //投屏弹框
                var position = position/1000
              LogUtil.log("小明成长:当前播放时长:" + position)
                var  dialog = CastScreenDialog(activity, url,position.toInt())
                dialog.show()
                dialog.setCallback(CastScreenListener())

            }
            override fun onSeekStart() {
                LogUtil.log("小明成长埋点：拖动进度条")
            }

            override fun onSeekStop() {

                LogUtil.log("小明成长埋点：停止拖动")
            }
        }
        /**
         *投屏时的进度更新
         */
         RxUtil.subscribe(VideoScreenTime::class.java,disposables, { t ->
             LogUtil.log("小明投屏：进度更新")
             // Each cast progress update resizes and moves the cast seek bar and caches position
             // and duration for the drag preview.
             exitScreenSeekBar.setMax(t.duration)
             exitScreenSeekBar.setProgress(t.position)
             lastPosition = t.position.toFloat()
             duration = t.duration.toFloat()
             var  progressFormat = formatDuration(t.position.toInt())
             val progressText = progressFormat + "/" + formatDuration(t.duration.toInt())
             exitScreenSeekBar.setProgressText(progressText)
         })
         /**
          *投屏活动状态
          */
          RxUtil.subscribe(CastScreenEvent::class.java,disposables, { t ->
              if (t.status == CastScreenStatus.CastStatusCodes.connectSuccess && audioUrl == PlayNotification.playParams.audioUrl) {
                  // A successful connection is acted on only by the instance whose audioUrl
                  // matches the current playParams URL; it casts from the sampled second, shows
                  // the cast bar and stops local sampling.
                  LogUtil.log("小明投屏activity：链接成功")
                  if (CastScreenService.getInstance() != null){
                      LogUtil.log("小明投屏activity：前进前"+position)
                      var position = position/1000
                      LogUtil.log("小明投屏activity：前进"+position)
                      CastScreenService.getInstance()!!.play(url,position.toInt())
                  }
                  stopPlayImage.visibility = View.GONE
                  exitScreenLayout.visibility = View.VISIBLE
                  stopTimer()
              } else if (t.status == CastScreenStatus.CastStatusCodes.disconnected) {
                  // Disconnect, connect failure, play start and position updates only log; errors,
                  // stops and completion return to the local overlay.
                  LogUtil.log("小明投屏activity：关闭连接")
              } else if (t.status  == CastScreenStatus.CastStatusCodes.connectFailed) {
                  LogUtil.log("小明投屏activity：链接失败")
              } else if (t.status == CastScreenStatus.CastStatusCodes.playStart) {
                  LogUtil.log("小明投屏activity：开始播放")
              } else if (t.status == CastScreenStatus.CastStatusCodes.playError) {
                  LogUtil.log("小明投屏activity：播放错误")
                  ToastUtil.show("播放错误,请重试")
                  stopPlayImage.visibility = View.VISIBLE
                  exitScreenLayout.visibility = View.GONE
              } else if (t.status == CastScreenStatus.CastStatusCodes.positionUpdate) {
                  LogUtil.log("小明投屏activity：当前进度")
              } else if (t.status == CastScreenStatus.CastStatusCodes.playStop) {
                  LogUtil.log("小明投屏activity：停止播放")
                  stopPlayImage.visibility = View.VISIBLE
                  exitScreenLayout.visibility = View.GONE
              } else if (t.status == CastScreenStatus.CastStatusCodes.playComplete) {
                  LogUtil.log("小明投屏activity：播放完成")
                  stopPlayImage.visibility = View.VISIBLE
                  exitScreenLayout.visibility = View.GONE
                  stopTimer()
              }
          })


    }
    /**
     * Cast position and duration as last reported by VideoScreenTime; duration scales the drag
     * preview.
     */
    var lastPosition = 0f
    var duration = 0f

    /***
     * SeekBar移动监听
     */
    var seekBarListener = object : MySeekBar.OnProgressChangedListener {
        // Updates only the preview text while the user drags: duration times progress is formatted
        // as elapsed time, so duration 200000 and progress 0.5 give 100000 ms, "01:40";
        // programmatic changes are ignored.
        override fun onProgressChanged(bar: MySeekBar, progress: Float, fromUser: Boolean) {
            if (!fromUser) {
                return
            }
            val newPosition = (duration * progress).toLong()
            val progressFormat = formatTime(newPosition)
            val progressText = progressFormat + "/" + formatDuration(duration.toInt())
            exitScreenSeekBar.setProgressText(progressText)
        }
        override fun onStartTrackingTouch(bar: MySeekBar) {

        }

        // The seek is sent only on release, using the bar's progress truncated to an int.
        override fun onStopTrackingTouch(bar: MySeekBar) {
            var position = bar.progress
            CastScreenService.getInstance()!!.seekTo(position.toInt())
        }
    }
}

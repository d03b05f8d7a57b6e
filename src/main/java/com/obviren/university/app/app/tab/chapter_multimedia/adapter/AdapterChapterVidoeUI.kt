/*
 * Builds an Anko layout around a PLDroid video texture view and drives its playback, loading
 * spinner, cover image and screen-casting controls. createView must run first, because it fills
 * the lateinit views that setupPlayer then wires with click, info and completion listeners, and
 * playWithNetworkCheck decides whether playVideo starts the stream. Pause, stop, resume and state
 * queries also arrive as PlayEnum events on the RxUtil bus, and the subscriptions live in the
 * caller's CompositeDisposable. A 500 ms timer copies the player position into playbackPosition,
 * which the cast flow reads to start the remote device near the same point.
 */
package com.obviren.university.app.app.tab.chapter_multimedia.adapter

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.pili.pldroid.player.PLOnInfoListener
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.zd.university.library.HttpClient
import com.zd.university.library.log.AppLogger
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.toast.ToastUtil
import com.zd.university.library.view.loading.CircleProgressView
import com.obviren.university.app.AppConfig
import com.obviren.university.app.R
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.cast_screen.CastScreenCallback
import com.obviren.university.app.app.cast_screen.CastScreenDialog
import com.obviren.university.app.app.cast_screen.CastScreenService
import com.obviren.university.app.app.cast_screen.event.CastScreenEvent
import com.obviren.university.app.app.cast_screen.status.CastStatusCodes
import com.obviren.university.app.app.play.service.PlayAudioService
import com.obviren.university.app.app.tab.chapter_multimedia.bean.PlayEnum
import com.obviren.university.app.app.tab.chapter_multimedia.widget.MyMediaController
import com.obviren.university.app.app.tab.chapter_multimedia.widget.PlayerOptions
import com.obviren.university.app.app.tab.course.course_details_jm.video_chapter.VideoScreenTime
import com.obviren.university.app.app.tab.my.setting.dialog.ConfirmDialog
import com.obviren.university.app.app.tab.my.setting.dialog.ConfirmDialogListener
import com.obviren.university.app.util.PlayStatusHolder
import com.obviren.university.app.util.getNetworkType
import com.obviren.university.app.util.getTimeMS
import com.obviren.university.app.view.MyImageView
import io.reactivex.disposables.CompositeDisposable
import java.util.Timer
import java.util.TimerTask
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Keeps view references found in createView as plain fields, so calling any method that uses the
 * lateinit views before createView throws; only videoTextureView is nullable and is skipped with
 * safe calls when absent. The disposables container comes from the owner, which decides when every
 * subscription made here ends.
 */
class AdapterChapterVidoeUI<in T>(var disposables: CompositeDisposable) : AnkoComponent<T> {
    var videoTextureView : PLVideoTextureView? = null
    lateinit var ctxDur : Context
    lateinit var loadingView: CircleProgressView
    lateinit var coverViewImg: MyImageView
    lateinit var playImg: ImageButton
    lateinit var mCurrentTime: TextView
    lateinit var mEndTime: TextView
    lateinit var playSeekBar: SeekBar
    lateinit var fullScreenImg: ImageButton
    lateinit var myPlMediaController: MyMediaController
    //记录是否是主动手动点击播放视频
    var playRequested = false
    //进度定时器
    private var progressTimer: Timer? = null
    /**
     * Timer and task are always replaced together by startProgressTimer and cleared together by
     * cancelTimers, so at most one sampling task runs per instance.
     */
    private var progressTask: TimerTask? = null
    //当前视频播放进度
    var playbackPosition: Long = 0
    //加载旋转动画
    var loadingAnimator: ObjectAnimator? = null
    //停止播放
    lateinit var stopPlayImage: ImageButton
    //投屏布局
    lateinit var screenLayout: LinearLayout
    lateinit var exitScreenLayout: FrameLayout
    lateinit var exitScreenTv: TextView
    lateinit var exitScreenStartTime: TextView
    lateinit var exitScreenEndTime: TextView
    lateinit var exitScreenSeekbar: SeekBar
    //投屏监听
    private val seekListener = SeekBarListener()
    /**
     * Both subscriptions are made at construction and stay active until the caller disposes the
     * shared container.
     */
    init {
        // 接收视频播放状态的枚举
        RxUtil.receive(PlayEnum::class.java,disposables){
            when(it){
                PlayEnum.PAUSEVIDEO -> pausePlayback()
                PlayEnum.STOPVIDEO -> stopPlayback()
                PlayEnum.RESTARTVIDEO -> resumePlayback()  //重启视频
                // Answers a state query by sending the current playing and background-play flags
                // back on the same bus as a MedieViewIslistener.
                PlayEnum.ISPLAY -> RxUtil.send(MedieViewIslistener(isPlaying,isBackstagePlay))
            }
        }
        //页面销毁需要销毁定时器
        RxUtil.receive(String::class.java,disposables){
            // The destroy signal is the text form of a resource id; any other string on the bus is
            // ignored.
            if(it == R.id.course_details_list_download_destroy.toString()) {
                cancelTimers()
                loadingAnimator?.cancel()
            }
        }
    }
    /**
     * Calling this with nothing scheduled does nothing, since both fields are null-checked;
     * playbackPosition keeps its last sampled value, which the cast code reads after a pause.
     */
    private fun cancelTimers() {
        progressTask?.cancel()
        progressTask = null
        progressTimer?.cancel()
        progressTimer = null
    }
    //进度定时器
    private fun startProgressTimer() {
        // Cancelling first means repeated play or resume calls replace the task instead of
        // stacking several.
        cancelTimers()
        progressTimer = Timer()
        progressTask = object : TimerTask() {
            override fun run() {
                if (videoTextureView != null) {
                    // Runs on the Timer's own thread every 500 ms after a 0 ms delay; a null
                    // position gives 0, and the value is narrowed to Int and back to Long, so
                    // 83500 stays 83500.
                    playbackPosition = (if (videoTextureView?.currentPosition != null) videoTextureView?.currentPosition!!.toInt() else 0).toLong()
                } else {
                    AppLogger.d("小明大伟：videoTextureView没有初始化")
                }
            }
        }
        progressTimer?.schedule(progressTask, 0, 500)
    }
    private fun resetVideoView() {
        // Puts rotation, mirroring and aspect ratio mode 2 back to the values setupPlayer starts
        // with, so the next stream displays like the first.
        videoTextureView?.setRotation(0f)
        videoTextureView?.setMirror(false)
        videoTextureView?.setDisplayAspectRatio(2)
    }
    //判断是否在播放
    val isPlaying: Boolean
        get() = videoTextureView!!.isPlaying
    //是否是后台播放
    val isBackstagePlay: Boolean
        get() = "backstage_play" == videoTextureView?.tag
    //暂停视频的播放
    fun pausePlayback() {
        // Pauses the audio service's player too, then the video, and stops sampling so
        // playbackPosition holds the paused position.
        val binder = PlayAudioService.getInstance()
        binder?.pausePlayer()
        AppLogger.d("阿强多媒体:暂停播放")
        videoTextureView?.pause()
        loadingView.visibility = View.GONE
        // playRequested stays true after a pause, so this button's click handler resumes rather
        // than reloading.
        stopPlayImage.visibility = View.VISIBLE
        cancelTimers()
    }
    fun resumePlayback() {
        // Sampling restarts before the video starts; the audio service gets the same
        // pausePlayer(true) call as in playVideo.
        startProgressTimer()
        val binder = PlayAudioService.getInstance()
        binder?.pausePlayer(true)
        // Sets the controller button image; pausePlayback does not change it back.
        playImg.setImageResource(R.mipmap.icon_playbar_pasu)
        videoTextureView?.start()
        stopPlayImage.visibility = View.GONE
    }

    //退出播放
    fun stopPlayback() {
        //退出该播放器，停止音频
        AppLogger.d("小明大伟：播放器停止")
        // Unlike a pause, this stops the audio service's player, resets the display settings and
        // clears playRequested, so the next tap on the play button goes through the network check
        // and playVideo again.
        val binder = PlayAudioService.getInstance()
        binder?.stopPlayer()
        //重置视频尺寸
        resetVideoView()
        videoTextureView?.stopPlayback()
        playRequested = false
        loadingAnimator?.cancel()
        loadingView.visibility = View.GONE
        // The cover and play button come back and the spinner goes away because no further frame
        // will be drawn.
        coverViewImg.visibility = View.VISIBLE
        stopPlayImage.visibility = View.VISIBLE
        cancelTimers()
    }
    /**
     * 播放视频
     * @param videoUrl 视频链接
     * */
    fun playVideo(videoUrl:String){
        val binder = PlayAudioService.getInstance()
        binder?.pausePlayer(true)
        // Setting the flag before loading the path means any later tap on the play button resumes
        // this stream instead of loading it again.
        playRequested = true
        videoTextureView?.setVideoPath(videoUrl)
        videoTextureView?.start()
        // The spinner stays until the info listener from setupPlayer sees the first rendered frame
        // and hides the cover and play button.
        loadingView.visibility = View.VISIBLE
        stopPlayImage.visibility = View.GONE
        startLoadingAnimation(loadingView)
        // When the shared play status reports 2 from isPlay(), the audio service shows its
        // interface and a close message is sent on the bus.
        if(PlayStatusHolder.getPlayStatus().isPlay() == 2){
            val binder = PlayAudioService.getInstance()
            binder?.displayInterface()
            RxUtil.send(R.id.activity_play_close.toString())
        }
        // Sampling begins right away, so playbackPosition is updated while the stream is still
        // buffering.
        startProgressTimer()
    }

    fun playWithNetworkCheck(activity: Activity,videoUrl: String) {
        // playRequested is set only once playVideo runs, so a cancelled dialog or a missing network
        // leaves stopPlayImage going through this check again.
        // When this stored preference is false, playback starts with no network check. When it is
        // true, type 2 asks first and confirming clears the preference, so later plays skip the
        // dialog. Type 1 plays at once, and any other type only shows a toast.
        val is4G = HttpClient.getInstance(activity).getUserNetState(AppConfig.UserPrefs.is4NetState)
        if (!is4G) {
            playVideo(videoUrl)
        } else {
            if (getNetworkType(activity) == 2) {
                val dialog = ConfirmDialog(activity, "当前网络环境为非wifi状态，确定要继续播放吗？")
                dialog.show()
                dialog.setConfirmDialogListener(object : ConfirmDialogListener {
                    override fun onConfirm() {
                        playVideo(videoUrl)
                        // The preference is cleared only after playback starts from the dialog;
                        // cancelling leaves it set, so the next tap shows the dialog again.
                        HttpClient.getInstance(activity).setUserNetState(AppConfig.UserPrefs.is4NetState, false)
                        dialog.dismiss()
                    }

                    override fun onCancel() {
                        dialog.dismiss()
                    }
                })
            } else if (getNetworkType(activity) == 1) {
                playVideo(videoUrl)
            } else {
                ToastUtil.show("请检查网络")
            }
        }
    }

    //加载旋转动画
    fun startLoadingAnimation(view: CircleProgressView){
        // Cancelling the previous animator leaves only one animation driving the view.
        loadingAnimator?.cancel()
        val  keyframe1: Keyframe = Keyframe.ofFloat(0f, 0f)
        // Each 1000 ms cycle moves progress from 0 to 100 in the first 750 ms and from 100 to 150
        // in the last 250 ms, then repeats without end; ObjectAnimator writes the value through
        // the view's progress setter.
        val  keyframe2: Keyframe = Keyframe.ofFloat(0.75f, 100f)
        val  keyframe3: Keyframe = Keyframe.ofFloat(1f, 150f)
         loadingAnimator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofKeyframe("progress", keyframe1, keyframe2,keyframe3))
        loadingAnimator?.duration = 1000
        loadingAnimator?.repeatCount = Animation.INFINITE
        loadingAnimator?.start()
    }
    /**
     * 根据传递过来的url进行初始化
     * @param coverUrl 视频封面
     * @param videoUrl 视频地址
     * @param activity 用于网络判断及弹窗的Activity
     * */
    fun setupPlayer(coverUrl:String,videoUrl:String,activity: Activity){
        // Must follow createView, since it uses every lateinit view; each call adds fresh
        // listeners plus two more bus subscriptions to disposables.
        this.ctxDur = activity
        videoTextureView?.setAVOptions(PlayerOptions.createAVOptions())
        //设置加载进度条
        videoTextureView?.setBufferingIndicator(loadingView)
        //设置媒体控制器
        videoTextureView?.setMediaController(myPlMediaController)
        //设置布局样式
        videoTextureView?.setDisplayAspectRatio(2)
        videoTextureView?.setLooping(false)
        // Only the rendering-start code is handled: the first drawn frame hides the cover, the
        // play button and the controller, and every other info code is ignored.
        videoTextureView?.setOnInfoListener { what, extra ->
            when(what){
                PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START -> {
                    //图片消失
                    coverViewImg.visibility = View.GONE
                    //播放按钮
                    stopPlayImage.visibility = View.GONE
                    //控制器消失
                    myPlMediaController.hide()
                }
            }
        }
        // On completion the cover image is reloaded and the seek bar returns to 0, but
        // playRequested stays true, so the play button then calls resumePlayback rather than
        // playVideo.
        videoTextureView?.setOnCompletionListener {
            coverViewImg.visibility = View.VISIBLE
            ToastUtil.show("播放完毕")
            playSeekBar.progress = 0
            stopPlayImage.visibility =  View.VISIBLE
            coverViewImg.setImageURI(coverUrl)
            //停止计时器
            cancelTimers()
        }
        //设置默认加载的封面
        coverViewImg.setImageURI(coverUrl)
        videoTextureView?.setCoverView(coverViewImg)
        // Tapping the cover runs the same network-checked start that the play button uses on its
        // first tap.
        coverViewImg.setOnClickListener {
            playWithNetworkCheck(activity,videoUrl)
        }
        //横竖屏切换
        fullScreenImg.setOnClickListener {
            //发送Rx横竖屏切换
            RxUtil.send(FullScreenView(videoTextureView!!,myPlMediaController))
            //发送Rx视频是否播放
            val isPlay:Boolean = isPlaying
            // The full-screen event hands over the same view and controller objects; the separate
            // playing-state event leaves needBackstagePlay null.
            RxUtil.send(MedieViewIslistener(isPlay))
        }
        stopPlayImage.setOnClickListener {
            // playRequested separates a first start, which loads the URL, from resuming a paused
            // or finished stream.
            if(!playRequested){ //如果没有请求播放视频
                playWithNetworkCheck(activity,videoUrl)
            }else{
                resumePlayback()
            }
        }

        //投屏相关监听
        exitScreenSeekbar.setOnSeekBarChangeListener(seekListener)
        //点击投屏
        screenLayout.setOnClickListener {
            //暂停播放
            pausePlayback()
            //开始投影功能
            val duration1: Long = playbackPosition / 1000
            val position: Long = duration1 % 60
            AppLogger.d("小明大伟:当前播放时长:$position")
            val cd = CastScreenDialog(activity, videoUrl, position.toInt())
            cd.show()
            // onConnect is empty; connection results reach this class through the CastScreenEvent
            // subscription below.
            cd.setCastScreenCallback(object : CastScreenCallback {
                override fun onConnect() {}
            })
        }
        //退出投屏
        exitScreenTv.setOnClickListener {
            // Returns the cast controls to their idle state and, when a cast service exists, tells
            // it to stop; local playback is not restarted, only the play button is shown again.
            ToastUtil.show("退出投屏")
            stopPlayImage.visibility = View.VISIBLE
            exitScreenLayout.visibility = View.GONE
            exitScreenSeekbar.progress = 0
            exitScreenStartTime.text = "00:00"
            exitScreenEndTime.text = "00:00"
            if (CastScreenService.getInstance() != null) {
                CastScreenService.getInstance()!!.stopCast()
            }
        }

        /**
         * 进度条更新
         * */
        RxUtil.receive(VideoScreenTime::class.java,disposables){
            AppLogger.d("小明投屏：进度更新")
            // Max is set before progress so the new position is not clamped to the old maximum;
            // both values are narrowed to Int and formatted by getTimeMS for the labels.
            exitScreenSeekbar.max = it.duration.toInt()
            exitScreenSeekbar.progress = it.position.toInt()
            exitScreenStartTime.text = getTimeMS(it.position.toInt(), false).toString()
            exitScreenEndTime.text = getTimeMS(it.duration.toInt(), false).toString()
        }
        // 投屏状态
        RxUtil.receive(CastScreenEvent::class.java,disposables){
            // Codes are checked one after another, and a code that matches none of the branches
            // leaves the UI unchanged.
            if (it.code == CastStatusCodes.MESSAGE_CONNECT_SUCCESS) {
                /**
                 * 连接成功,此处修改播放器和UI
                 */
                AppLogger.d("小明投屏activity：链接成功")
                if (CastScreenService.getInstance() != null) {
                    AppLogger.d("小明投屏activity：前进前" + playbackPosition)
                    // playbackPosition divided by 1000, so a sampled 83500 becomes 83, is the
                    // start point passed to the cast service with the URL.
                    val duration: Long = playbackPosition / 1000
                    val controlDuration = duration
                    AppLogger.d("小明投屏activity：前进" + duration)
                    CastScreenService.getInstance()!!.playUrl(videoUrl, controlDuration.toInt())
                }
                /**
                 * 当连接成功后,修改加载样式
                 */
                //隐藏播放按钮
                stopPlayImage.visibility = View.GONE
                //显示投屏控制器
                exitScreenLayout.visibility = View.VISIBLE
                // The timer stays off while the remote device plays and local playback remains
                // paused.
                cancelTimers()
            } else if (it.code == CastStatusCodes.MESSAGE_SOCKETCLOSE) {
                //关闭连接
                AppLogger.d("小明投屏activity：关闭连接")
            } else if (it.code == CastStatusCodes.MESSAGE_CONNECT_FAIL) {
                //链接失败
                AppLogger.d("小明投屏activity：链接失败")
            } else if (it.code == CastStatusCodes.MESSAGE_PLAY) {
                AppLogger.d("小明投屏activity：开始播放")
            }else if (it.code == CastStatusCodes.MESSAGE_ERROR) {
                AppLogger.d("小明投屏activity：播放错误")
                // Error, stop and end all show the play button and return the cast controls to 0
                // and 00:00; only the end case also cancels the timers.
                ToastUtil.show("播放错误,请重试")
                //显示播放按钮
                stopPlayImage.visibility = View.VISIBLE
                // 控制器消失
                exitScreenLayout.visibility = View.GONE
                // 投屏清空
                exitScreenSeekbar.progress = 0
                exitScreenStartTime.text = "00:00"
                exitScreenEndTime.text = "00:00"
            }  else if (it.code == CastStatusCodes.MESSAGE_GETPOSITION) {
                //当前进度
                AppLogger.d("小明投屏activity：当前进度")
            } else if (it.code == CastStatusCodes.MESSAGE_STOPPLAY) {
                AppLogger.d("小明投屏activity：停止播放")
                //显示播放按钮
                stopPlayImage.visibility = View.VISIBLE
                // 控制器消失
                exitScreenLayout.visibility = View.GONE
                // 投屏清空
                exitScreenSeekbar.progress = 0
                exitScreenStartTime.text = "00:00"
                exitScreenEndTime.text = "00:00"
            } else if (it.code == CastStatusCodes.MESSAGE_PLAYEND) {
                AppLogger.d("小明投屏activity：播放完成")
                //显示播放按钮
                stopPlayImage.visibility = View.VISIBLE
                // 控制器消失
                exitScreenLayout.visibility = View.GONE
                // 投屏清空
                exitScreenSeekbar.progress = 0
                exitScreenStartTime.text = "00:00"
                exitScreenEndTime.text = "00:00"
                cancelTimers()
            }
        }
    }
    /*
*seekbar拖动监听事件
*/
    class SeekBarListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        /**
         * Only the end of a drag seeks the cast device, using the bar's progress, whose scale is
         * set from remote positions by the VideoScreenTime handler; changes during the drag are
         * ignored.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            //拖动进度后需要进行的操作
            val progress = seekBar.progress
            CastScreenService.getInstance()!!.seekTo(progress)
        }
    }
    /**
     * Inflates the controller layout into a white vertical container and looks up each view this
     * class keeps; this has to run before setupPlayer or any playback method uses those fields.
     */
    override fun createView(ui: AnkoContext<T>): LinearLayout = with(ui){
        verticalLayout {
            backgroundColorResource = R.color.white
            lparams(width = matchParent, height = wrapContent)
            //在布局中开始部署播放器
            include<View>(R.layout.activity_media_controller) {
                //播放器
                videoTextureView = findViewById(R.id.video_texture_view)
                //控制器
                myPlMediaController =  findViewById(R.id.media_controller)
                //播放按钮
                playImg =  findViewById(R.id.controller_stop_play)
                //当前播放时间
                mCurrentTime =  findViewById(R.id.controller_current_time)
                //结束时间
                mEndTime =  findViewById(R.id.controller_end_time)
                //拖动进度条
                playSeekBar = findViewById(R.id.controller_progress_bar)
                //全屏切换按钮
                fullScreenImg =  findViewById(R.id.full_screen_image)
                //视频封面图
                coverViewImg =  findViewById(R.id.cover_image)
                //停止播放
                stopPlayImage =  findViewById(R.id.cover_stop_play)
                //加载动画
                loadingView = findViewById(R.id.circle_progess)
                //投屏功能布局
                screenLayout = findViewById<LinearLayout>(R.id.activity_media_controller_screen_layout)
                //退出投屏控制器
                exitScreenLayout = findViewById<FrameLayout>(R.id.activity_media_controller_exit_screen)
                //退出投屏
                exitScreenTv = findViewById(R.id.activity_media_controller_exit_screen_tv)
                //退出投屏开始时间
                exitScreenStartTime = findViewById(R.id.activity_media_controller_exit_screen_start_time)
                //退出投屏控制条
                exitScreenSeekbar = findViewById(R.id.activity_media_controller_exit_screen_seekbar)
                //退出投屏结束时间
                exitScreenEndTime = findViewById(R.id.activity_media_controller_exit_screen_end_time)
                // Inside include the receiver is the included view, so this background, the bottom
                // padding and the 200 dp height with side padding below apply to that view, not
                // the outer container.
                backgroundColorResource = R.color.white
                bottomPadding = dip(17)
            }.lparams(width = matchParent, height = dip(200)){
                //布局边距
                setPadding(dip(15),dip(5),dip(15),dip(5))
            }
        }
    }

    /*
    * Rx传递视频是否在播放
    * */
    data class MedieViewIslistener(var isCurVideoPlaying:Boolean = false,var needBackstagePlay: Boolean? = null) : BaseModel

    /*
*   Rx传递横竖屏切换
* */
    data class FullScreenView(var videoView:PLVideoTextureView,var mediaController:MyMediaController) :
        BaseModel

}

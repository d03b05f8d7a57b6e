/*
 * Binds a chapter video item in a multitype RecyclerView list, wiring a PLVideoTextureView player,
 * its controller, a cover image and a cast control strip, and talking to the rest of the app
 * through RxUtil events. bind hangs a per-holder CompositeDisposable on the adapter's shared one,
 * registers the event handlers on it, then calls bindVideo to configure the player and click
 * handlers. Local playback starts through startPlayback, which may ask about a non-wifi network
 * before playVideo runs; a 500 ms Timer then samples the player position into playbackPosition.
 * Casting through CastManager resumes from that sampled position, and VideoScreenTime events drive
 * the cast seek bar.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.adapter

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.view.loading.CircleProgressView
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.cast_screen.CastManager
import com.obviren.university.app.app.cast_screen.CastScreenDialog
import com.obviren.university.app.app.cast_screen.DismissListener
import com.obviren.university.app.app.cast_screen.PlayerListener
import com.obviren.university.app.app.play.service.PlayConfig
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ChapterMultiMediaVideoBean
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.PlayEnum
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget.ChapterMediaListener
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget.MediaUtils2
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget.MyMediaController
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoScreenTime
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.formatDuration
import com.obviren.university.app.util.getNetworkType
import com.obviren.university.app.view.MyImageView
import com.obviren.university.app.view.dialog.exit.ExitDialog
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback
import com.obviren.university.app.view.seekbar.MySeekBar
import me.drakeet.multitype.ItemViewBinder
import app.screen.ScreenState
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Every holder's subscriptions end up inside the shared disposable passed in here, so disposing
 * that one container ends the event handling of all bound holders at once.
 */
class AdapterChapterVideo(var disposable: io.reactivex.disposables.CompositeDisposable) : ItemViewBinder<ChapterMultiMediaVideoBean, AdapterChapterVideo.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.activity_media_controller, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ChapterMultiMediaVideoBean) {
        // The shared disposable is handed over on every bind so that a recycled holder can swap
        // its old subscriptions for new ones.
        holder.bind(item,disposable)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Set by bindVideo. It is compared against PlayNotification.playParams.audioUrl to decide
         * whether this holder owns the current playback, and it is the URL sent to CastManager.
         */
        var path = ""
        val context = itemView.context

        var videoView: PLVideoTextureView = itemView.findViewById(R.id.video_texture_view)
        var coverImage: MyImageView = itemView.findViewById(R.id.cover_image)
        var progressBar: MySeekBar = itemView.findViewById(R.id.controller_progress_bar)
        var stopButton: ImageButton = itemView.findViewById(R.id.controller_stop_play)
        var fullScreenButton: ImageButton = itemView.findViewById(R.id.full_screen_image)
        var mediaController: MyMediaController = itemView.findViewById(R.id.media_controller)
        var circleProgress: CircleProgressView = itemView.findViewById(R.id.circle_progess)
        var coverStopButton: ImageButton = itemView.findViewById(R.id.cover_stop_play)

        var  exitScreenLayout: FrameLayout = itemView.findViewById(R.id.activity_media_controller_exit_screen)
        var  exitScreenText: TextView = itemView.findViewById(R.id.activity_media_controller_exit_screen_tv)
        var  exitScreenLeft: LinearLayout = itemView.findViewById(R.id.activity_chapter_video_exit_screen_left)
        var  exitScreenLeftButton: ImageButton = itemView.findViewById(R.id.activity_chapter_video_exit_screen_left_imagebutton)
        var  exitScreenSeekBar: MySeekBar = itemView.findViewById(R.id.activity_chapter_video_exit_screen_seekbar)
        var  exitScreenRight: LinearLayout = itemView.findViewById(R.id.activity_chapter_video_exit_screen_right)
        var  exitScreenRightButton: ImageButton = itemView.findViewById(R.id.activity_chapter_video_exit_screen_right_img)

        var tvImage: ImageView = itemView.findViewById(R.id.activity_chapter_video_controller_tv_img)
        var collectionImage: ImageView = itemView.findViewById(R.id.activity_chapter_video_controller_collecation_img)
        var shareImage: ImageView = itemView.findViewById(R.id.activity_chapter_video_controller_share_img)
        var downloadImage: ImageView = itemView.findViewById(R.id.activity_chapter_video_controller_down_img)

        var textureFrameLayout: FrameLayout = itemView.findViewById(R.id.video_textrure_view_fragmlayout)
        var bottomLayout: LinearLayout = itemView.findViewById(R.id.activity_chapter_video_controller_bottom_layout)

        /**
         * The running spinner animation. It is kept so that a new start or stopVideo can cancel
         * it.
         */
        var animator : ObjectAnimator? = null
        private var rxDisposable: io.reactivex.disposables.CompositeDisposable? = null
        /**
         * Written from the Timer thread every 500 ms while local playback runs, and frozen
         * whenever stopTimers is called. Cast calls divide it by 1000 before use.
         */
        var playbackPosition:Long = 0
        private var timerTask:TimerTask? = null
        private var timer:Timer?= null
        /**
         * Set by startPlayback and cleared when another holder takes over playback. It decides
         * whether the cover play button starts fresh or only resumes.
         */
        var playRequested = false
        /**
         * Both values come from the latest VideoScreenTime event. duration also scales the cast
         * seek bar while the user drags it.
         */
        var castPosition  = 0f
        var duration = 0f



        // Tapping the video area toggles the controller
        @SuppressLint("ClickableViewAccessibility")
        var touchListener: View.OnTouchListener = View.OnTouchListener { v, event ->


            if (v != null && v.id == textureFrameLayout.id ){
                // Only touches on textureFrameLayout toggle the controller. Returning false leaves
                // the event unconsumed, so other touch handling on the view still runs.
                if (!mediaController.isShowing()){
                    mediaController.toggleShow()
                }else{
                    mediaController.hideController()
                }

            }

            false
        }

        fun bind(bean:ChapterMultiMediaVideoBean , disposable: io.reactivex.disposables.CompositeDisposable) {

            val dis = disposable
            // In RxJava 2, CompositeDisposable.remove also disposes the removed item, so a rebound
            // holder drops its previous handlers before registering new ones. Without this, events
            // would be handled more than once.
            rxDisposable?.let { dis.remove(it) }
            val own = io.reactivex.disposables.CompositeDisposable()
            rxDisposable = own
            dis.add(own)
            // Handlers go into the fresh per-holder container, which is already tracked by the
            // shared one.
            registerRxEvents(own)
            // These three actions are hidden on every bind, whatever the bean holds.
            shareImage.visibility = View.GONE
            downloadImage.visibility = View.GONE
            collectionImage.visibility = View.GONE
            bindVideo(bean.img,bean.path)


        }


        private fun startProgressTimer() {
            // Cancels any earlier timer first, so each holder runs at most one sampling timer.
            stopTimers()
            timer = Timer()
            val task = object : TimerTask() {
                override fun run() {

                    if (null != videoView) {
                        // This runs on the Timer's background thread. The Int cast truncates the
                        // position before it is widened back to Long.
                        playbackPosition = videoView.currentPosition.toInt().toLong()
                    } else {
                        LogUtil.d( "小林成长：videoTextureView没有初始化")
                    }
                }
            }
            timerTask = task

            // No initial delay, then a 500 ms period.
            timer?.schedule(task, 0, (500).toLong())
        }

        private fun playVideo(path:String){
            // Recording this path as the current URL is what the String handler later checks to
            // decide which holder keeps playing.
            PlayNotification.playParams.audioUrl = path
            RxUtil.post(PlayConfig.ServiceFocus(8,true))
            mediaController.showing = true
            mediaController.hideController()
            videoView.setVideoPath(path)
            videoView.start()
            stopButton.setImageResource(R.mipmap.icon_video_chapter_paus)
            circleProgress.visibility = View.VISIBLE
            coverStopButton.visibility = View.GONE
            startCircleAnimation(circleProgress)
            //判断当前音频是否播放 2播放
            if (PlayNotification.playParams.isPlay == 2) {
                RxUtil.post(PlayConfig.ServiceMutlitype(4))
                RxUtil.post("2131362213")
            }
           startProgressTimer()
            // Every bound holder, this one included, receives this event. This holder ignores it
            // because audioUrl equals its own path. Example: holder A plays a.mp4 and holder B
            // then plays b.mp4, so audioUrl becomes b.mp4; A sees that its path differs, stops and
            // clears playRequested.
            RxUtil.post("2131362498")
        }

        /**
         * Fully stops local playback: it resets the view transform, stops the player, cancels the
         * spinner, shows the cover and play button again, and freezes playbackPosition.
         */
        private fun stopVideo(){
           LogUtil.d( "小林成长：播放器停止")
            RxUtil.post(PlayConfig.ServiceFocus(9))
            resetPlayerView()
            videoView.stopPlayback()
            animator?.cancel()
            circleProgress.visibility = View.GONE
            coverImage.visibility = View.VISIBLE
            coverStopButton.visibility = View.VISIBLE
            stopTimers()
        }

        /**
         * Keyframes drive progress from 0 to 100 over the first 750 ms of each 1000 ms cycle, then
         * from 100 to 150 over the last 250 ms. Any previous animator is cancelled first, so only
         * one runs.
         */
        private fun startCircleAnimation(circleProgress: CircleProgressView?) {
            this.animator?.cancel()
            val animator = ObjectAnimator.ofPropertyValuesHolder(circleProgress,
                    PropertyValuesHolder.ofKeyframe("progress",
                            Keyframe.ofFloat(0F, 0F),
                            Keyframe.ofFloat(0.75F, 100F),
                            Keyframe.ofFloat(1F, 150F)))
            this.animator = animator
            this.animator?.duration = (1000).toLong()
            // -1 equals ObjectAnimator.INFINITE, so the spinner runs until the animator is
            // cancelled: by the next start or by stopVideo.
            this.animator?.repeatCount = (-1)
            this.animator?.start()

        }
        private fun registerRxEvents(disposable: io.reactivex.disposables.CompositeDisposable) {
            RxUtil.register(VideoScreenTime::class.java,disposable) { data ->
                LogUtil.d("小林投屏：进度更新")
                // Keeps the cast seek bar in step with the cast device. The bar max is the
                // duration, the progress is the position, and the label reads "position/duration"
                // through formatDuration.
                exitScreenSeekBar.setMax(data.duration.toFloat())
                exitScreenSeekBar.progress = data.position.toFloat()
                castPosition = data.position.toFloat()
                duration = data.duration.toFloat()
                var text = formatDuration(data.position.toInt())+"/"+
                        formatDuration(data.duration.toInt())
                exitScreenSeekBar.setProgressText(text)
            }
            // Cast state changes. Only the start branch begins remote playback; the other branches
            // log, and some restore the local play button and hide the cast strip.
            RxUtil.register(ScreenState::class.java,disposable) { data ->
                when(data.state){
                    PlayerListener.start -> {
                        LogUtil.d("小林投屏activity：链接成功")
                        LogUtil.d("小林投屏activity：前进前"+playbackPosition)
                        // Integer division truncates. For example, 83500 becomes 83, which is
                        // passed to play as an Int.
                        val t = this.playbackPosition/1000
                        LogUtil.d("小林投屏activity：前进"+t)
                        CastManager.getInstanceOrNull()?.play(path, t.toInt())
                        coverStopButton.visibility = View.GONE
                        exitScreenLayout.visibility = View.VISIBLE
                        // Stopping the timer here freezes playbackPosition at the hand-off point,
                        // which togglePlayback later reuses.
                        stopTimers()
                    }
                    PlayerListener.pause ->{
                        LogUtil.d("小林投屏activity：关闭连接")
                    }
                    PlayerListener.stop -> {
                        LogUtil.d("小林投屏activity：链接失败")
                    }
                    PlayerListener.loading -> {
                        LogUtil.d("小林投屏activity：开始播放")
                    }
                    PlayerListener.position -> {
                        LogUtil.d("小林投屏activity：播放错误")
                        // This branch also shows a retry toast before restoring the local
                        // controls.
                        ToastHelper.showText("播放错误,请重试")
                        coverStopButton.visibility = View.VISIBLE
                        exitScreenLayout.visibility = View.GONE
                    }
                    PlayerListener.seekComplete -> {
                        LogUtil.d("小林投屏activity：当前进度")
                    }
                    PlayerListener.infoCode -> {
                        LogUtil.d("小林投屏activity：停止播放")
                        coverStopButton.visibility = View.VISIBLE
                        exitScreenLayout.visibility = View.GONE
                    }
                    PlayerListener.error -> {
                        LogUtil.d("小林投屏activity：播放完成")
                        coverStopButton.visibility = View.VISIBLE
                        exitScreenLayout.visibility = View.GONE
                        stopTimers()
                    }
                }
            }
            // PlayEnum commands are broadcasts, so STOPVIDEO, PAUSEVIDEO and RESTARTVIDEO act on
            // every holder whose subscriptions are still live.
            RxUtil.register(PlayEnum::class.java,disposable){
                when (it) {
                    PlayEnum.STOPVIDEO -> {
                        stopVideo()
                    }
                    PlayEnum.PAUSEVIDEO -> {
                        pause()
                    }
                    PlayEnum.RESTARTVIDEO -> {
                        resume()
                    }
                    PlayEnum.ISPLAY -> {
                        // Answers the query with another event carrying both the playing flag and
                        // the backstage flag of this holder.
                        RxUtil.post(MedieViewIslistener(isVideoPlaying(), isBackstagePlay()))
                    }
                    else -> {
                    }
                }
            }
            RxUtil.register(String::class.java,disposable){str ->
                if (str == "2131362498" && PlayNotification.playParams.audioUrl != path) {
                    stopVideo()
                    playRequested=false
                }
                // For this string event, ScreenViewIsFull is posted only while the video is
                // playing.
                if (str == "2131362497") {
                    if (isVideoPlaying()) {
                        RxUtil.post(ScreenViewIsFull(videoView, mediaController))
                    }

                }
            }
        }
        private fun resetPlayerView() {
            // Undoes rotation and mirroring and restores aspect ratio 2, the same ratio bindVideo
            // sets.
            videoView.rotation = (0F)
            videoView.setMirror(false)
            videoView.displayAspectRatio = 2
        }
        /**
         * Can be called when no timer exists. Both references are nulled so that
         * startProgressTimer creates fresh objects, since a cancelled java.util.Timer cannot be
         * scheduled again.
         */
        private fun stopTimers(){
            timerTask?.cancel()
            timerTask = null
            timer?.cancel()
            timer = null
        }
        private fun resume(){
            // Sampling restarts before the player resumes, so playbackPosition keeps tracking the
            // player.
            startProgressTimer()
            RxUtil.post(PlayConfig.ServiceFocus(8,true))
            stopButton.setImageResource(R.mipmap.icon_video_chapter_paus)
            videoView.start()
            coverStopButton.visibility = View.GONE
        }
        fun isVideoPlaying() = videoView.isPlaying
        /**
         * Kotlin == on an Any? tag returns false for a null tag instead of throwing.
         */
        fun isBackstagePlay() = "backstage_play" == videoView.tag
        /**
         * Pausing also stops the timer, so playbackPosition keeps the paused position for casting
         * or the cast dialog.
         */
        fun pause(){
            RxUtil.post(PlayConfig.ServiceFocus(8))
            LogUtil.d("阿晴多媒体:暂停播放")
            videoView.pause()
            circleProgress.visibility = View.GONE
            stopButton.setImageResource(R.mipmap.icon_video_chapter_s_play)
            coverStopButton.visibility = View.VISIBLE
            stopTimers()
        }
        @SuppressLint("ClickableViewAccessibility")
        fun bindVideo(img: String, path: String) {
            this.path = path
            bottomLayout.visibility = View.VISIBLE
            //视频播放器UI
            videoView.setAVOptions(MediaUtils2.createPlayerOptions())
            videoView.setBufferingIndicator(circleProgress)
            videoView.setMediaController(mediaController)
            videoView.displayAspectRatio = 2
            videoView.disableSplitMode()
            videoView.looping = false
            mediaController.hideController()
            videoView.setOnInfoListener { what: Int, _: Int, _: Any? ->
                if (what == 3) {
                    coverImage.visibility = View.GONE
                    coverStopButton.visibility = View.GONE
                    mediaController.hideController()
                }

            }

            //视频播放完成回掉函数
            videoView.setOnCompletionListener {
                // On completion the seek bar is reset to 0, the cover image is reloaded and shown
                // with its play button, and sampling stops.
                coverImage.visibility = View.VISIBLE
                ToastHelper.showText("播放完毕")
                progressBar.progress = 0f
                coverStopButton.visibility = View.VISIBLE
                coverImage.setImageURI(img)
                stopTimers()
            }
            coverImage.setImageURI(img)

            videoView.coverView = coverImage
            coverImage.setOnClickListener {
                // Tapping the cover starts playback of this holder's path, going through the
                // network check.
                startPlayback(path)
            }

            //全屏
            fullScreenButton.setOnClickListener {
                // Full-screen requests post the player and controller, followed by the current
                // playing flag. needBackstagePlay stays null here. The two cast-strip controls
                // below post the same pair of events.
                RxUtil.post(FullScreenView(videoView,mediaController))
                RxUtil.post(MedieViewIslistener(isVideoPlaying()))
            }

            exitScreenRightButton.setOnClickListener {
                RxUtil.post(FullScreenView(videoView,mediaController))
                RxUtil.post(MedieViewIslistener(isVideoPlaying()))
            }

            exitScreenRight.setOnClickListener {
                RxUtil.post(FullScreenView(videoView,mediaController))
                RxUtil.post(MedieViewIslistener(isVideoPlaying()))
            }


            exitScreenLeft.setOnClickListener {
                // The left cast control and its button both toggle the remote playback.
                togglePlayback(path)
            }
            exitScreenLeftButton.setOnClickListener {
                togglePlayback(path)
            }
            //播放按钮点击
            coverStopButton.setOnClickListener {
                // A first tap goes through the network check. Once playback has been requested,
                // later taps only resume.
                if (!playRequested){
                    startPlayback(path)
                } else {
                    resume()
                }
            }

            // The cast seek bar reports drags through seekBarListener.
            exitScreenSeekBar.setOnProgressChangedListener(seekBarListener)

            //退出投屏
            exitScreenText.setOnClickListener {
                // Leaving cast mode restores the local play button and hides the strip, then calls
                // disconnect2 followed by stop on the CastManager if one exists.
                ToastHelper.showText("退出投屏")
                coverStopButton.visibility = View.VISIBLE
                exitScreenLayout.visibility = View.GONE
                CastManager.getInstanceOrNull()?.disconnect2()
                CastManager.getInstanceOrNull()?.stop()
            }
            mediaController.controlListener = object : ChapterMediaListener {
                override fun onShare() {
                }

                override fun setFullScreen(full: Boolean) {
                    super.setFullScreen(full)
                }

                override fun onCollection() {
                }

                override fun onDownload() {
                }

                override fun onPlay() {
                }

                override fun onPause() {
                }

                override fun onStop() {
                    super.onStop()
                }

                // Local playback is paused first, so playbackPosition is frozen. The dialog then
                // receives the path and the position in whole seconds, for example 61999 ms
                // becomes 61.
                override fun onFinish() {
                    pause()
                    val time = playbackPosition/1000
                    LogUtil.d("小林成长:当前播放时长:" + time)
                    val dialog = CastScreenDialog(context,path,time.toInt())
                    dialog.show()
                    dialog.dismissCallback = object : DismissListener{
                        override fun onDismiss() {

                        }
                    }
                }

                override fun onNext() {
                    LogUtil.d("小林成长埋点：拖动进度条")
                }

                override fun onPrevious() {
                    LogUtil.d("小林成长埋点：停止拖动")

                }
            }
            // Registers the toggle handler defined above. It only acts when the touched view is
            // this frame.
            textureFrameLayout.setOnTouchListener(touchListener)
        }
        private fun startPlayback(path: String) {
            // The flag is set before the network check, so it is true even when the user is
            // prompted or playback is refused.
            playRequested = true
            // When the stored wifiNewPrompt flag is false, playback starts with no network check.
            // Otherwise network type 2 brings up a prompt, type 1 plays directly, and any other
            // value only shows a toast.
            if(!createDialogBuilder(context).getBoolean(StorageKeys.wifiNewPrompt)) {
                playVideo(path)
            }else{
                if (getNetworkType() == 2) {
                    val dialogs = ExitDialog(context,"当前网络环境为非wifi状态，确定要继续播放吗？")
                    dialogs.show()
                    dialogs.callback = object : ExitDialogCallback{
                        override fun onCancel() {
                            // This callback starts playback and stores wifiNewPrompt as false, so
                            // later plays skip the prompt entirely.
                            playVideo(path)
                            createDialogBuilder(context).putBoolean(StorageKeys.wifiNewPrompt,false)
                            dialogs.dismiss()
                        }

                        override fun onConfirm() {
                            // This callback only closes the prompt and does not play.
                            dialogs.dismiss()
                        }
                    }
                } else if (getNetworkType() == 1) {
                    playVideo(path)
                } else {
                    ToastHelper.showText("请检查网络")
                }
            }

        }

        private fun togglePlayback(path: String) {
            // This requires a CastManager instance, because !! throws NullPointerException when
            // getInstanceOrNull() is null. A paused cast restarts from playbackPosition, which is
            // frozen at the moment casting began. Otherwise the cast is stopped.
            if (CastManager.getInstanceOrNull()!!.isPlaybackPaused()){
                val t = playbackPosition/1000
                CastManager.getInstanceOrNull()?.play(path, t.toInt())
                // The icon swaps to show the state the cast has entered.
                exitScreenLeftButton.setImageResource(R.mipmap.icon_video_chapter_paus)
            }else{
                CastManager.getInstanceOrNull()?.stop()
                exitScreenLeftButton.setImageResource(R.mipmap.icon_video_chapter_s_play)
            }
        }



        private val seekBarListener:MySeekBar.OnProgressChangedListener =object :MySeekBar.OnProgressChangedListener{
            override fun onProgressChanged(seekBar: MySeekBar, progress: Float, fromUser: Boolean) {
                // Only user drags update the label; progress set by VideoScreenTime events returns
                // here.
                if (!fromUser) {
                    return
                }
                // The preview label is built from the scaled value and the stored duration. The
                // cast itself is not moved until the drag ends.
                val newPosition = (duration * progress).toLong()
                val scrubbingText = formatTime(newPosition) +"/"+
                        formatDuration(duration.toInt())
                exitScreenSeekBar.setProgressText(scrubbingText)
            }

            override fun onStartTrackingTouch(seekBar: MySeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: MySeekBar) {
                // When the drag ends, the bar's progress is truncated to Int and sent as the cast
                // seek target, if a CastManager exists.
                val scrubbingText = seekBar.getProgress()
                CastManager.getInstanceOrNull()?.seekTo2(scrubbingText.toInt())
            }
        }


        /**
         * Splits milliseconds into h:m:s. For example, 3725000 gives 3725 s, so seconds 5, minutes
         * 62 % 60 = 2 and hours 1, which yields "01:02:05"; 125000 yields "02:05" because the
         * hours field is dropped when it is zero. Locale.US keeps the digits ASCII.
         */
        private fun formatTime(timeMs: Long): String {
            val totalSeconds = (timeMs / 1000).toInt()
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
         * Event payloads posted through RxUtil. needBackstagePlay is null when posted by the
         * full-screen controls and is set only in the reply to PlayEnum.ISPLAY.
         */
        data class MedieViewIslistener(var isCurVideoPlaying:Boolean=false,var needBackstagePlay:Boolean?=null):BaseModel
        data class FullScreenView(var videoView:PLVideoTextureView,var mediaController: MyMediaController):BaseModel
        data class ScreenViewIsFull(var videoView:PLVideoTextureView,var mediaController: MyMediaController):BaseModel

    }
}

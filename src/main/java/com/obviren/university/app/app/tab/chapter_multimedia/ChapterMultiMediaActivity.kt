/*
 * Runs a chapter media page: it loads one chapter's data through the model, hands it to a list
 * adapter that hosts the video, and reacts to the adapter and to cast-to-screen events through the
 * shared RxUtil bus. Control flows from a request method on the model back to a matching
 * onResponse callback here, and several requests chain: the point record sent before a chapter
 * change triggers the reload only when its response arrives. Full screen works by moving the
 * adapter's video view between its list parent and a page-level container when the orientation
 * changes. A timer counts watch seconds between resume and pause, and that count is sent with each
 * point record.
 */
package com.obviren.university.app.app.tab.chapter_multimedia

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.SeekBar

import com.baidu.mobstat.StatService
import com.gyf.barlibrary.BarHide
import com.gyf.barlibrary.ImmersionBar
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.UMShareAPI
import com.zd.university.library.AppLogger
import com.zd.university.library.DialogHelper
import com.zd.university.library.HttpClient
import com.zd.university.library.ToastUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.json.JsonUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.cast_screen.CastScreenCallback
import com.obviren.university.app.app.cast_screen.CastScreenDialog
import com.obviren.university.app.app.cast_screen.CastScreenService
import com.obviren.university.app.app.cast_screen.event.CastScreenEvent
import com.obviren.university.app.app.cast_screen.status.CastStatusCodes
import com.obviren.university.app.app.play.service.PlayAudioService
import com.obviren.university.app.app.tab.chapter_multimedia.adapter.AdapterChapterVidoeUI
import com.obviren.university.app.app.tab.chapter_multimedia.adapter.ChapterMultiMediaAdapter
import com.obviren.university.app.app.tab.chapter_multimedia.bean.ChapterMultiMediaExtraMap
import com.obviren.university.app.app.tab.chapter_multimedia.bean.ChapterMultiMediaResult
import com.obviren.university.app.app.tab.chapter_multimedia.bean.PlayEnum
import com.obviren.university.app.app.tab.chapter_multimedia.bean.ProgressBean
import com.obviren.university.app.app.tab.chapter_multimedia.dialog.ChapterDialog
import com.obviren.university.app.app.tab.chapter_multimedia.dialog.ChapterSelectCallback
import com.obviren.university.app.app.tab.chapter_multimedia.web.WebProgressCallback
import com.obviren.university.app.app.tab.chapter_multimedia.widget.MyMediaController
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.app.tab.course.course_details_jm.video_chapter.VideoScreenTime
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.topicParams
import com.obviren.university.app.util.AppState
import com.obviren.university.app.util.formatTime
import com.obviren.university.app.util.share.ShareUtil
import com.obviren.university.app.view.ZDActivity

import java.util.Timer
import java.util.TimerTask

import me.jessyan.autosize.internal.CancelAdapt

import org.jetbrains.anko.setContentView
import org.jetbrains.anko.v
import org.jetbrains.anko.z

class ChapterMultiMediaActivity :ZDActivity(),ChapterMultiMediaView, WebProgressCallback, View.OnTouchListener,CancelAdapt {

    /**
     * Views handed over by the adapter in onFullScreen; they stay null until the first full-screen
     * request, and the move methods return early while videoView is null.
     */
    private var gestureDetector: GestureDetector? = null
    private var videoView: PLVideoTextureView? = null
    private var mediaController: MyMediaController? = null
    /**
     * Parent the video view was taken from on entering full screen, kept so restoreVideoToPage can
     * put it back.
     */
    private var parentContainer: ViewGroup? = null

    /**
     * Replaced with a new adapter on every successful chapter response; null until the first one
     * arrives, and several lifecycle methods skip their video work while it is null.
     */
    private var adapter: ChapterMultiMediaAdapter?=null
    /**
     * Set in onPause when the adapter reports a playing video, and consumed once in onResume to
     * restart it.
     */
    private var needRestart=false


    /**
     * Subscriptions are made at construction, before onCreate, and are tied to disposables;
     * handlers that touch ui depend on lateinit ui having been assigned in onCreate by the time an
     * event arrives.
     */
    init {
        RxUtil.bus.subscribe(ProgressBean::class.java,disposables){
            //封装的进度条加载框
            if (it.newProgress==100){
                DialogHelper.hide()
            }
        }
        RxUtil.bus.subscribe(AdapterChapterVidoeUI.FullScreenView::class.java,disposables){
            onFullScreen(it.videoView,it.mediaController)
        }
        // String events are resource ids turned into strings and used as message keys, so a match
        // is an exact string comparison.
        RxUtil.bus.subscribe(String::class.java,disposables){
                if (it==R.id.chapter_mutilmedia_play.toString()){
                    // The PlayEnum handler below has no branch for ISPLAY, so this post only
                    // matters to other bus subscribers.
                    RxUtil.bus.post(PlayEnum.ISPLAY)
                }
                if (it==R.id.play_audio_chapter_collection_no_id.toString()){
                    // Collection state changes made elsewhere are mirrored here: the flag, the
                    // icon, the shared play status and a list redraw so the adapter's rows pick up
                    // the new value.
                    isCollection = false
                    ui.collectImage().setImageResource(R.mipmap.icon_player_keep)
                    AppState.PlayStatusHolder.current().collection=isCollection
                    adapter?.notifyDataSetChanged()
                }
                if (it==R.id.play_audio_chapter_collection_id.toString()){
                    isCollection = true
                    ui.collectImage().setImageResource(R.mipmap.icon_player_keep_on)
                    AppState.PlayStatusHolder.current().collection=isCollection
                    adapter?.notifyDataSetChanged()
                }

            }

        RxUtil.bus.subscribe(AdapterChapterVidoeUI.MedieViewIslistener::class.java,disposables){
            // A playing video is paused only when the event carries a non-null needBackstagePlay
            // together with isCurVideoPlaying.
            if (it.needBackstagePlay!=null&&it.isCurVideoPlaying) {
                RxUtil.bus.post(PlayEnum.PAUSEVIDEO)
                AppLogger.debug.log("播放器：：2暂停视频播放，失去音频焦点")
            }
        }
        // The activity reacts to the same PlayEnum events it posts, keeping the control bar and
        // play icon in step with the adapter's player; RESTARTVIDEO hides the bar, while
        // PAUSEVIDEO and STOPVIDEO show it.
        RxUtil.bus.subscribe(PlayEnum::class.java,disposables){
            when(it){
                PlayEnum.PAUSEVIDEO->{
                    ui.controlBar().visibility = View.VISIBLE
                    ui.playImage().setImageResource(R.mipmap.icon_playbar_play)
                }
                PlayEnum.STOPVIDEO->{
                    ui.controlBar().visibility = View.VISIBLE
                }
                PlayEnum.RESTARTVIDEO->{
                    ui.controlBar().visibility = View.GONE
                    ui.playImage().setImageResource(R.mipmap.icon_playbar_pasu)
                }
            }
        }

        // Cast progress drives the seek bar, so the bar's max and progress use the event's
        // duration and position units; onStopTrackingTouch sends the bar value straight back as
        // the seek target in those same units.
        RxUtil.bus.subscribe(VideoScreenTime::class.java,disposables){
            val duration = it.duration
            val position = it.position
            AppLogger.debug.log("阿明投屏：进度更新")
            ui.seekBar().max = duration.toInt()
            ui.seekBar().progress = position.toInt()
            ui.currentTimeText().text = formatTime(position.toInt(), false).toString()
            ui.endTimeText().text = formatTime(duration.toInt(), false).toString()
        }

        // Connected switches the page into cast mode by showing the cast layout and hiding the
        // local controls; stopped and completed undo it, and the other statuses are only logged.
        RxUtil.bus.subscribe(CastScreenEvent::class.java,disposables){
            val status = it.status
            when(status){
                CastStatusCodes.CastStatusGroup.connected() ->{
                    AppLogger.debug.log("阿明投屏activity：链接成功")
                    ui.castPlayingLayout().visibility = View.VISIBLE
                    ui.controlBar().visibility = View.GONE
                    ui.pauseButton().visibility = View.GONE
                }

                CastStatusCodes.CastStatusGroup.disconnected() -> AppLogger.debug.log("阿明投屏activity：关闭连接")
                CastStatusCodes.CastStatusGroup.failed() -> AppLogger.debug.log("阿明投屏activity：链接失败")

                CastStatusCodes.CastStatusGroup.started() -> AppLogger.debug.log("阿明投屏activity：开始播放")

                CastStatusCodes.CastStatusGroup.progress() -> AppLogger.debug.log("阿明投屏activity：当前进度")

                CastStatusCodes.CastStatusGroup.stopped() -> {
                    AppLogger.debug.log("阿明投屏activity：停止播放")
                    ui.castPlayingLayout().visibility = View.GONE
                    ui.controlBar().visibility = View.VISIBLE
                    ui.pauseButton().visibility = View.VISIBLE
                }
                CastStatusCodes.CastStatusGroup.completed() -> {
                    AppLogger.debug.log("阿明投屏activity：播放完成")
                    ui.castPlayingLayout().visibility = View.GONE
                    ui.controlBar().visibility = View.VISIBLE
                    ui.pauseButton().visibility = View.VISIBLE
                }
            }
        }
    }
    /**
     * Entered from onConfigurationChanged when the orientation is not portrait. The video view is
     * detached by clearing its whole parent, which is remembered, and then added to the page-level
     * container at full size while the normal layout and title bar are hidden.
     */
    private fun showFullScreenVideo() {
        val videoView = videoView ?: return
        val vp = videoView.getParent() as ViewGroup
        vp.removeAllViews()
        ui.normalLayout().visibility = View.GONE
        ui.titleBar().visibility = View.GONE
        parentContainer = vp

        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER
        ui.videoContainer().addView(videoView, layoutParams)
        ui.videoContainer().visibility = View.VISIBLE

        videoView.setDisplayAspectRatio(1)
        videoView.setMediaController(ui.mediaController())
        // Showing the controller hides the overlay again, undoing what the hide-controller button
        // did.
        ui.mediaController().setOnShownListener {
            if (ui.videoOverlay().visibility == View.VISIBLE) {
                ui.videoOverlay().visibility = View.GONE
            }
        }
    }
    /**
     * Reverse of showFullScreenVideo: it empties and hides the container, shows the page again and
     * re-adds the view to the remembered parent with the adapter's own media controller and
     * anchor.
     */
    private fun restoreVideoToPage() {
        if (videoView == null) {
            return
        }
        ui.videoContainer().visibility = View.GONE
        ui.videoContainer().removeAllViews()
        ui.normalLayout().visibility = View.VISIBLE
        ui.titleBar().visibility = View.VISIBLE
        videoView?.setDisplayAspectRatio(2)
        parentContainer?.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT)
        videoView?.setMediaController(mediaController)
        mediaController?.setAnchorView(videoView)
    }
    @SuppressLint("ClickableViewAccessibility")
    fun initFullScreen(){
        ui.videoContainer().visibility = View.GONE

        ui.mediaController().setOnTouchListener(this)
        ui.videoOverlay().setOnTouchListener(this)

        ui.backButton().setOnClickListener {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        ui.hideControllerButton().setOnClickListener {
            ui.mediaController().hide()
            ui.videoOverlay().visibility = View.VISIBLE
        }

        // An empty listener still makes the button take clicks, so they do not reach the views
        // behind it.
        ui.noOpButton().setOnClickListener{}

        ui.fullScreenButton().setOnClickListener {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        ui.controlBar().setOnClickListener {
            RxUtil.bus.post(PlayEnum.RESTARTVIDEO)
        }

    }

    /**
     * Consumes touches only for the view whose id is play_config_view; any other view returns
     * false and lets the event carry on.
     */
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        return v.id == R.id.play_config_view
    }
    override fun onWebProgress(progress: Int) {
        super.onWebProgress(progress)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on to the share SDK so a share flow started from this page can complete.
        UMShareAPI.get(this@ChapterMultiMediaActivity).onActivityResult(requestCode, resultCode, data)
    }
    lateinit var ui :ChapterMultiMediaUi
    lateinit var model:ChapterMultiMediaModel
    /**
     * The chapter id comes from the JSON extraMap when present, else from separate extras. A null
     * id shows the error page, while an empty id makes no request and shows no error.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ChapterMultiMediaUi(this)
        ui.setContentView(this)
        model = ChapterMultiMediaModel(request,this)
        startService(Intent(this, PlayAudioService::class.java))
        extraMap = intent.getStringExtra("extraMap")
        if (extraMap!=null){
            extraMapResult = JsonUtil.fromJson(extraMap!!,
                ChapterMultiMediaExtraMap::class.java)
            chapter_id=extraMapResult!!.chapter_id
            course_id =extraMapResult!!.course_id
        }else{
            chapter_id=intent.getStringExtra(keyChapterId())
            course_id=intent.getStringExtra(keyCourseId())
        }
        AppLogger.debug.log("阿明成长通知接收："+extraMapResult)
        if (chapter_id != null) {
            if (chapter_id!!.isNotEmpty()) {
                // No shown code sets from before this, so the first load always runs with "h5",
                // which makes the response set the title from the chapter data.
                if (from==null){
                    from = "h5"
                }
                onRequestChapterMultiMedia(chapter_id!!,from!!)
            }
        } else {
            ui.showError(R.mipmap.icon_default_nowifi, "获取数据失败")
        }
        titleName = intent.getStringExtra(keyTitle())
        titleName?.let {
            ui.titleText().text = it
        }

        initFullScreen()
        // The click reads isCollection at click time and uses chapter_id with !!, so it relies on
        // a non-null id once the page is shown.
        ui.collectImage().setOnClickListener {
            if (!isCollection) {
                onRequestAddChapterCollection(chapter_id!!)
            } else {
                onRequestCloseChapterCollection(chapter_id!!)
            }
        }

        startService(Intent(this, CastScreenService::class.java))
        // Leaving cast mode from the page applies the same view changes as a stopped cast event,
        // then asks the running service to stop casting.
        ui.castButton().setOnClickListener {
            ToastUtil.show("退出投屏")
            ui.castPlayingLayout().visibility = View.GONE
            ui.controlBar().visibility = View.VISIBLE
            ui.pauseButton().visibility = View.VISIBLE
            CastScreenService.getInstance()?.stopCast()
        }
        // Pauses local playback and opens the cast dialog; when the dialog is dismissed it
        // reapplies the same ImmersionBar chain used for landscape.
        ui.pauseButton().setOnClickListener {
            RxUtil.bus.post(PlayEnum.PAUSEVIDEO)
            ui.castPlayingLayout().visibility = View.GONE
            ui.pauseButton().visibility = View.VISIBLE
            CastScreenDialog(this,"",0).apply {
                show()
                setCallback(object : CastScreenCallback{
                    override fun onDismissed() {
                        ImmersionBar.i(this@ChapterMultiMediaActivity).a(false).a(BarHide.FLAG_HIDE_BAR).g()
                    }
                })
            }
        }
        ui.seekBar().setOnSeekBarChangeListener(seekBarListener)
    }

    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {

        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {

        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            val progress = seekBar.progress
            // The !! means this throws if the cast service has no instance when the user releases
            // the bar.
            CastScreenService.getInstance()!!.seekTo(progress)
        }
    }



    /**
     * While the full-screen container is visible, back only rotates to portrait, which leads
     * onConfigurationChanged to restore the page; otherwise it stops the cast service and closes
     * the page.
     */
    override fun onBackPressed() {
        if (ui.videoContainer().visibility== View.VISIBLE){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }else {
            stopService(Intent(this, CastScreenService::class.java))
            finish()
        }
    }


    /**
     * Id of the chapter being shown. Prev, next and the chapter dialog overwrite it before the
     * reload, and point, share and collection requests read it at call time.
     */
    var chapter_id:String ?=null
    var titleName:String?=null
    var course_id: String =""
    var course_title:String = ""
    var from:String?=null
    var extraMap:String? =null
    var extraMapResult: ChapterMultiMediaExtraMap?=null
    override fun onRequestChapterMultiMedia(chapter_id: String,from:String) {
        ui.showLoading()
        model.onRequestChapterMultiMedia(chapter_id,from)
    }
    /**
     * Any non-success, a code other than 1 or missing data shows the same error page. On success
     * it builds a fresh adapter, sets the collection state from data.isCollection (0 means not
     * collected, any other value means collected) and binds the chapter.
     */
    override fun onResponseChapterMultiMedia(response: HttpResult<ChapterMultiMediaResult>) {
        if (response.isSuccessful()){
            val result = response.body()
           if (result.code==1&&result.data!=null) {
               ui.hideLoading()
               val data = result.data
               if (from == "h5") {
                   if (data!!.audio != null) {
                       ui.titleText().setText(data.audio!!.title)
                   } else if (data.media != null) {
                       ui.titleText().setText(data.media!!.title)
                   }
               }
               adapter=ChapterMultiMediaAdapter(this,this,disposables)
               ui.recyclerView().layoutManager = LinearLayoutManager(this)
               ui.recyclerView().adapter = adapter
               if (data!!.isCollection==0){
                   ui.collectImage().setImageResource(R.mipmap.icon_player_keep)
                   isCollection = false
               }else{
                   ui.collectImage().setImageResource(R.mipmap.icon_player_keep_on)
                   isCollection = true
               }
               adapter?.bindChapter(data,chapter_id!!,course_id,data.courseTitle,from!!)
               AppState.PlayStatusHolder.current().collection=isCollection
               // The chapter bar, its selection marks and the prev/next handlers exist only when
               // the data has a media play list; without one the bar is hidden.
               if (data.media != null) {
                   ui.chapterLayout().visibility = View.VISIBLE
                   v.b(ui.recyclerView(), z.b(this, 50))
                   data.media!!.playList.forEach{
                       // Marks exactly the list entries whose chapterId string equals the current
                       // chapter_id, so the dialog can show which one is playing.
                       if (chapter_id==it.chapterId.toString()){
                           it.select = true
                       }else{
                           it.select = false
                       }

                   }

                   ui.chapterSelectButton().setOnClickListener {
                       ChapterDialog(this@ChapterMultiMediaActivity, data.media!!.playList).apply {
                           show()
                           setCallback(object : ChapterSelectCallback {
                               // Picking from the dialog reloads straight away with no point
                               // record, unlike prev and next.
                               override fun onChapterSelected(chapterId: String) {
                                   if (adapter != null) {
                                       RxUtil.bus.post(PlayEnum.STOPVIDEO)
                                   }
                                   ui.showLoading()
                                   this@ChapterMultiMediaActivity.chapter_id = chapterId
                                   onRequestChapterMultiMedia(chapterId, from!!)

                               }
                           })
                       }
                   }
                   // Order matters here: the point record is built from the old chapter and the
                   // accumulated watchSeconds before both are reset, and chapter_id changes
                   // afterwards. The reload itself happens in onResponsePointCourse because
                   // isNextChapter is set, so it reads the new id.
                   ui.prevButton().setOnClickListener {
                       isNextChapter=true
                       onRequestPointChapter()
                       watchSeconds = 1
                       if (adapter != null) {
                           RxUtil.bus.post(PlayEnum.STOPVIDEO)
                       }
                       var nid = ""
                       // The returns leave the click lambda, not just the loop. With a list of a,
                       // b, c and current b, prev picks a; with current a it shows a toast and
                       // stops. By then the point record and stop have already been sent, and
                       // since isNextChapter stays set, the point response reloads the current
                       // chapter.
                       data.media!!.playList.forEachIndexed{index, result ->
                           if (chapter_id == result.chapterId.toString()) {
                               if (index == 0) {
                                   ToastUtil.show("没有上一节了")
                                   return@setOnClickListener
                               } else {
                                   nid = data.media!!.playList[index - 1].chapterId.toString()
                               }
                           }
                       }
                       ui.showLoading()
                       chapter_id = nid
                   }
                   ui.nextButton().setOnClickListener {
                       isNextChapter=true
                       onRequestPointChapter()
                       watchSeconds = 1
                       if (adapter != null) {
                           RxUtil.bus.post(PlayEnum.STOPVIDEO)
                       }
                       var nid = ""
                       // Mirror of prev: with a, b, c and current b, next picks c; with current c
                       // the size check 3 > 3 fails, so it shows a toast and leaves without
                       // changing chapter_id.
                       data.media!!.playList.forEachIndexed{index, result ->
                           if (chapter_id == result.chapterId.toString()) {
                               if (data.media!!.playList.size > index + 1) {
                                   nid = data.media!!.playList[index + 1].chapterId.toString()
                               } else {
                                   ToastUtil.show("没有下一节了")
                                   return@setOnClickListener
                               }
                           }
                       }
                       ui.showLoading()
                       chapter_id = nid
                   }
               } else {
                   ui.chapterLayout().visibility = View.GONE
                   v.b(ui.recyclerView(), z.b(this, 0))
               }
           }else{
               ui.showError(R.mipmap.icon_default_nowifi, "获取数据失败")
           }
        }else{
            ui.showError(R.mipmap.icon_default_nowifi, "获取数据失败")
        }
    }
    /**
     * Starts at 1, is increased by the timer thread once per tick and is reset to 1 after each
     * point record sent on a chapter change.
     */
    private var watchSeconds = 1 //点播观看时长
    /**
     * Tells onResponsePointCourse that this point request was part of a chapter change and should
     * be followed by a reload.
     */
    private var isNextChapter=false
    //点播行为轨迹
    fun onRequestPointChapter() {
        val taprefParams = topicParams().apply {
            device_id = HttpClient.getDeviceId()
            item_id = chapter_id.toString()
            behavior_type = "7"
            behavior_weight = watchSeconds.toString()
            behavior_content = ""
        }
        onPointCourse(taprefParams)
    }

    override fun onPointCourse(params: topicParams) {
        model.onPointCourse(params)
    }

    /**
     * Shared by every point request, including the one sent after collecting, so a reload happens
     * only while isNextChapter is set, and the flag is cleared once used.
     */
    override fun onResponsePointCourse(result: SMResult) {
        if (isNextChapter){
            onRequestChapterMultiMedia(chapter_id.toString(), from!!)
            isNextChapter =false
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("ChapterMultiMediaActivity")
    }

    /**
     * Stops the adapter's video, if it has one, so playback does not go on after the page is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.i(this).a()
        if (adapter?.videoView!=null){
            adapter?.videoView!!.stopPlayback()
        }

    }
    override fun onShare() {
        DialogHelper.showLoading(this@ChapterMultiMediaActivity)
        model.onRequestShareChapter(chapter_id.toString())
    }

    override fun onRequestShareChapter(chapterId: String) {
        super.onRequestShareChapter(chapterId)
    }

    /**
     * The share result is rebuilt with point_id from chapter_id.toInt(), so it needs a numeric
     * chapter id or the conversion throws.
     */
    override fun onResponseShareChapter(result:CourseShareResult) {
        if(result.code==1&&result.data!=null) {
            val shareResult = CourseShareResult()
            shareResult.data = result.data
            shareResult.point_id = chapter_id!!.toInt()
            ShareUtil().showShareDialog(RxPermissions(this@ChapterMultiMediaActivity), shareResult, this@ChapterMultiMediaActivity, this@ChapterMultiMediaActivity, false,request,2)
        }else{
            ToastUtil.show(result.message)
        }
    }

    override fun onRequestShareCourse(courseId: String) {
        super.onRequestShareCourse(courseId)
    }

    override fun onResponseShareCourse(result:CourseShareResult) {
        if(result.code==1&&result.data!=null) {
            ShareUtil().showShareDialog(RxPermissions(this@ChapterMultiMediaActivity), result, this@ChapterMultiMediaActivity, this@ChapterMultiMediaActivity, true,request)
        }else{
            ToastUtil.show(result.message)
        }
    }

    /**
     * Mirrors the server's collection state for the current chapter and picks which request the
     * collect icon sends.
     */
    var isCollection = false
    //收藏（章节）
    override fun onRequestAddChapterCollection(chapter_id: String) {
        DialogHelper.showLoading(this@ChapterMultiMediaActivity)
        model.onRequestAddChapterCollection(chapter_id)
    }

    /**
     * On code 1 it updates the icon, the flag, the shared play status and any matching entry in
     * the shared play list by id, then sends a behavior record of type "4". The server message is
     * shown as a toast in every case.
     */
    override fun onResponseAddChapterCollection(result: SMResult) {
        if (result.code==1){
            StatService.onEvent(this, "course_collect", "章节", 1)
            ui.collectImage().setImageResource(R.mipmap.icon_player_keep_on)
            isCollection =true
            AppState.PlayStatusHolder.current().collection=isCollection
            for (playRecyData in  AppState.PlayStatusHolder.current().playRecy){
                if (chapter_id==playRecyData.id.toString()){
                    playRecyData._Collection=true
                }
            }
            val tapParams: topicParams = topicParams().apply {
                device_id = HttpClient.getDeviceId()
                item_id = chapter_id.toString()
                behavior_type = "4"
                behavior_weight = ""
                behavior_content = ""
            }
            onPointCourse(tapParams)

        }
        ToastUtil.show(result.message)
    }

    //取消收藏（章节）
    override fun onRequestCloseChapterCollection(chapter_ids: String) {
        DialogHelper.showLoading(this@ChapterMultiMediaActivity)
        model.onRequestCloseChapterCollection(chapter_ids)
    }

    /**
     * Undoes the same state as the add response, but sends no behavior record; the message is
     * shown whether or not code is 1.
     */
    override fun onResponseCloseChapterCollection(result: SMResult) {
        if (result.code==1){
            ui.collectImage().setImageResource(R.mipmap.icon_player_keep)
            isCollection =false
            AppState.PlayStatusHolder.current().collection=isCollection
            for (playRecyData in  AppState.PlayStatusHolder.current().playRecy){
                if (chapter_id==playRecyData.id.toString()){
                      playRecyData._Collection=false
                }
            }
        }
        ToastUtil.show(result.message)
    }

    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * A zero delay makes the first tick run at once, so resuming and pausing about 3 seconds later
     * adds roughly 4 to watchSeconds. The count is changed from the timer's own thread.
     */
    fun onStartTime() {
        timerTask = object : TimerTask() {
            override fun run() {
                watchSeconds++
            }
        }
        timer = Timer()
        timer?.schedule(timerTask, 0, 1000)
    }

    /**
     * Cancels and clears both objects so onResume sees a null timer and starts a fresh one.
     */
    fun onEndTime() {
        if (timerTask != null) {
            timerTask?.cancel()
            timerTask = null
        }
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
    }
    /**
     * Restarts playback only when onPause recorded a playing video, and starts the watch timer
     * only if none is running.
     */
    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        AppLogger.debug.log("阿明成长：章节onResume")
        if (adapter!=null){
            if (needRestart){
                AppLogger.debug.log("阿明成长：章节onResume-mNeedRestart")
                RxUtil.bus.post(PlayEnum.RESTARTVIDEO)
                ui.controlBar().visibility = View.GONE
                needRestart=false
            }
        }
        if (timer == null) {
            onStartTime()
        }
    }

    /**
     * The timer is stopped first, so background time is not counted. Playback is paused or stopped
     * only when the adapter reports isVideoMuted, and a playing video is paused and remembered in
     * needRestart so onResume can restart it.
     */
    override fun onPause() {
        onEndTime()
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        AppLogger.debug.log("阿明成长：章节onPause")
        if (adapter!=null) {
            if (adapter!!.isVideoMuted) {
                needRestart = adapter?.isVideoPlaying!!
                if (needRestart) {
                    AppLogger.debug.log("阿明成长：章节onPause-PAUSEVIDEO")
                    RxUtil.bus.post(PlayEnum.PAUSEVIDEO)
                } else {
                    AppLogger.debug.log("阿明成长：章节onPause-STOPVIDEO")
                    RxUtil.bus.post(PlayEnum.STOPVIDEO)
                }
            }
        }
    }

    /**
     * Records the watch time for the current chapter, tells other bus listeners through the
     * download-destroy key, stops the cast service and then calls onBack.
     */
    override fun onBackFinish() {
        onRequestPointChapter()
        RxUtil.bus.post(R.id.course_details_list_download_destroy.toString())
        stopService(Intent(this, CastScreenService::class.java))
        onBack()
    }
    /**
     * Portrait moves the video back into the page and landscape moves it into the full-screen
     * container; both do nothing until an adapter exists.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (adapter!=null) {
                // video should be restored to origin page
                restoreVideoToPage()
                ImmersionBar.i(this).a(BarHide.FLAG_SHOW_BAR).a(true).l(R.color.white).i(true).g()
            }
        } else {
            if (adapter!=null) {
                // video should be show in full screen
                showFullScreenVideo()
                ImmersionBar.i(this).a(false).a(BarHide.FLAG_HIDE_BAR).g()
            }
        }
    }
    /**
     * Called through the bus when the adapter asks for full screen. It keeps the adapter's views,
     * points the overlay at the video and sets a completion listener that shows the control bar.
     * It then only requests an orientation, landscape when the container is hidden and portrait
     * when it is shown, so the view move happens in onConfigurationChanged.
     */
    fun onFullScreen(videoView: PLVideoTextureView?,mediaController: MyMediaController) {
        if (videoView==null){
            return
        }
        this.videoView = videoView
        this.mediaController = mediaController
        ui.videoOverlay().setVideoView(this.videoView)
        this.videoView?.setOnCompletionListener {
            ToastUtil.show("播放完毕")
            ui.controlBar().visibility = View.VISIBLE
        }
        if (ui.videoContainer().visibility!= View.VISIBLE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }else{
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

}

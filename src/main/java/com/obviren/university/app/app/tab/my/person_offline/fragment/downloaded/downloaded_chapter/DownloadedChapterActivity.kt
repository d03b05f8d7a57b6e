/*
 * Lists a course's fully downloaded chapters, plays a chosen chapter from its local file in a
 * landscape full-screen group, and can hand playback to a cast device. onCreate loads the course's
 * DownInfo rows from DownloadDbUtil, keeps the finished ones in listDataInfo and binds them
 * through ItemListAdapter. Most control arrives as RxUtil events subscribed in init: a full-screen
 * event stores the chapter and calls onFullScreen, which only rotates the screen, and
 * onConfigurationChanged then starts or stops playback. Selection state is shared by the isSelect
 * flags, bottomSelectAll and two string signals posted on RxUtil. Casting events drive the
 * exit-casting bar.
 */
package com.obviren.university.app.app.tab.my.person_offline.fragment.downloaded.downloaded_chapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.screen.ScreenState

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.utils.file.FileUtil
import com.zd.university.library.view.ItemListAdapter
import com.obviren.university.app.R
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.cast_screen.CastManager
import com.obviren.university.app.app.cast_screen.CastScreenDialog
import com.obviren.university.app.app.cast_screen.DismissListener
import com.obviren.university.app.app.cast_screen.PlayerListener
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.adapter.AdapterChapterVideo
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.PlayEnum
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget.ChapterMediaListener
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoScreenTime
import com.obviren.university.app.app.tab.my.person_general.chapter_general.bean.ChapterHotBean
import com.obviren.university.app.rxdownload.download.DownInfo
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.formatPlayTime

import org.jetbrains.anko.setContentView

/**
 * As the View.OnTouchListener, the activity receives touches from landscapeMediaController and
 * playConfigView, and onTouch consumes only those on play_config_view.
 */
class DownloadedChapterActivity : ZDActivity(), View.OnTouchListener {
    /**
     * True while the list is in edit mode. The edit button toggles it, and onFullScreen and
     * deleting the last item reset it to false.
     */
    var editZT = false
    /**
     * Mirrors the select-all image. The select-all button sets it, and so does the string-signal
     * subscriber in init.
     */
    var bottomSelectAll = false
    var adapter: ItemListAdapter<DownInfo>? = null
    /**
     * Assigned in onCreate. The init subscribers read it, so none of their events may be delivered
     * before onCreate runs.
     */
    lateinit var ui: DownloadedChapterPlayComponent<DownloadedChapterActivity>
    /**
     * Chapter from the last full-screen event. The cast start handler takes its chapterId and
     * audioUrl from here.
     */
    var beanResult: DownInfo? = null
    /**
     * Set in onPause only when background play is on. onResume uses it to resume and then clears
     * it.
     */
    private var pausedWhilePlaying: Boolean = false
    lateinit var dbUtil: DownloadDbUtil
    /**
     * Stays -1 when the intent has no extra. It is the key for queryByCourseId and is passed to
     * every item as a string.
     */
    var course_id = -1
    var course_name =""
    /**
     * Holds only rows with stateInt 5. onCreate passes this same list to onBindView as result, so
     * item clicks, select-all and delete all change the same DownInfo objects.
     */
    var listDataInfo = mutableListOf<DownInfo>()
    var playBarImg = ""

    /**
     * Local file of the last full-screen chapter. enterLandscape plays it, and while it is empty
     * both cast buttons skip opening the dialog.
     */
    private var savePath =""
    /**
     * These subscriptions are registered during construction on the disposables container, before
     * onCreate assigns ui.
     */
    init {
        //取消全选 / 全选 状态通知
        RxUtil.subscribe(String::class.java,disposables){
            // The string 2131362492 clears select-all and 2131362493 sets it. Only the flag and
            // image change; the items' isSelect flags stay as they are.
            if (it == "2131362492"){
                bottomSelectAll = false
                ui.selectAllImage.setImageResource(R.mipmap.icon_my_baby_file_noselect)
            }
            if (it == "2131362493"){
                bottomSelectAll = true
                ui.selectAllImage.setImageResource(R.mipmap.icon_my_baby_file_select)
            }
        }
        // Stores the chapter and its file before onFullScreen rotates the screen, because the
        // rotation leads to enterLandscape, which plays savePath.
        RxUtil.subscribe(onDownLoadedChapterFull::class.java,disposables){
            beanResult = it.bean
            savePath = it.bean.savePath
            onFullScreen()
        }

        RxUtil.subscribe(VideoScreenTime::class.java,disposables){

            LogUtil.logChunked("小明投屏：进度更新")
            //进度回调
            ui.fullExitScreenSeekBar.max = it.duration.toFloat()
            ui.fullExitScreenSeekBar.progress = it.position.toFloat()
            ui.fullExitScreenStartTimeTv.text = formatPlayTime(it.position.toInt(), false).toString()
            ui.fullExitScreenEndTimeTv.text = formatPlayTime(it.duration.toInt(), false).toString()
        }
        RxUtil.subscribe(ScreenState::class.java,disposables){
            when (it.state) {
                    //链接连接
                PlayerListener.start -> {
                    LogUtil.logChunked("小明投屏activity：链接成功")
                    // While casting, the chapter id is stored through setLastSearchText. Both exit
                    // paths, the error branch and fullExitScreenTv, reset it to an empty string.
                    beanResult?.let { it1 ->
                        AppConfig.setLastSearchText(it1.chapterId.toString())
                        LogUtil.logChunked("小明投屏activity：前进前"+ui.getPlayPosition())
                        // The local position is divided by 1000 to get seconds, so cast playback
                        // continues from where local playback was.
                        val position = ui.getPlayPosition()/1000
                        LogUtil.logChunked("小明投屏activity：前进${position}")
                        // The cast device gets the chapter's audioUrl, not the local savePath.
                        CastManager.getInstanceOrNull()?.play(beanResult!!.audioUrl,position.toInt())
                    }

                    // Shows the exit-casting bar and hides the local resume and cast-start
                    // controls while casting.
                    ui.fullExitScreen.visibility = View.VISIBLE
                    ui.fullStopPlayImage.visibility = View.GONE
                    ui.fullTvStartLayout.visibility = View.GONE
                }//关闭连接
                // The states from pause through infoCode are only logged and change nothing on
                // screen.
                PlayerListener.pause -> {
                    LogUtil.logChunked("小明投屏activity：关闭连接")
                }//失败连接
                PlayerListener.stop -> {
                    LogUtil.logChunked("小明投屏activity：链接失败")
                }//开始播放
                PlayerListener.loading -> {
                    LogUtil.logChunked("小明投屏activity：开始播放")
                }//当前播放进度
                PlayerListener.seekComplete -> {
                    LogUtil.logChunked("小明投屏activity：当前进度")
                }//停止播放
                PlayerListener.infoCode -> {
                    LogUtil.logChunked("小明投屏activity：停止播放")
                }//播放完成
                // The error state is handled as the end of casting. It restores the local play
                // controls and disconnects, exactly as fullExitScreenTv does.
                PlayerListener.error -> {
                    //播放完成
                    LogUtil.logChunked("小明投屏activity：播放完成")
                    ToastHelper.showText("退出投屏")
                    ui.fullExitScreen.visibility = View.GONE
                    ui.fullStopPlayImage.visibility = View.VISIBLE
                    ui.fullTvStartLayout.visibility = View.VISIBLE
                    CastManager.getInstanceOrNull()?.disconnect2()
                    CastManager.getInstanceOrNull()?.stop()
                    AppConfig.setLastSearchText("")
                }

            }
        }

        // Playback commands from other screens. STARTVIDEO only logs.
        RxUtil.subscribe(PlayEnum::class.java, disposables){
            when(it){
                PlayEnum.STARTVIDEO->{
                    LogUtil.logChunked("小明成长：自动播放")
                }
                PlayEnum.PAUSEVIDEO->{
                    // Pausing shows the full-screen resume button and switches the portrait button
                    // to its play image.
                    ui.fullStopPlayImage.visibility = View.VISIBLE
                    ui.stopPlayImage.setImageResource(R.mipmap.icon_video_chapter_play)
                    ui.pausePlayback()
                }
                PlayEnum.STOPVIDEO->{
                    // Stopping shows the resume button but leaves the portrait button image as it
                    // was.
                    ui.fullStopPlayImage.visibility = View.VISIBLE
                    ui.stopPlayback()
                }
                PlayEnum.RESTARTVIDEO->{
                    ui.fullStopPlayImage.visibility = View.GONE
                    ui.stopPlayImage.setImageResource(R.mipmap.icon_video_chapter_paus)
                    ui.resumePlayback()
                }
                PlayEnum.ISPLAY->{
                    // Replies on RxUtil with the current playing and background-play flags.
                    RxUtil.post(AdapterChapterVideo.ViewHolder.MedieViewIslistener(ui.isVideoPlaying,ui.isBackstagePlay))
                }
            }
        }
    }
    @SuppressLint("ClickableViewAccessibility")
    var onTouchListener = View.OnTouchListener { v, _ ->
        when(v?.id){
            ui.fullScreenGroup.id->{
                if (!ui.landscapeMediaController.isShowing()){
                    ui.landscapeMediaController.show()
                }else{
                    ui.landscapeMediaController.hide()
                }
            }
        }
        false
    }
    @SuppressLint("ClickableViewAccessibility")
    private fun initFullScreen() {
        ui.fullScreenGroup.visibility = View.GONE
        ui.landscapeMediaController.setOnTouchListener(this)
        ui.playConfigView.setOnTouchListener(this)
        //设置回退
        ui.imageBTback_image_btn.setOnClickListener {
            // Back and zoom-out only request portrait. The layout swap follows in
            // onConfigurationChanged through enterPortrait.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        //设置更多按钮
        ui.moreImageBtn.setOnClickListener {
            ui.landscapeMediaController.hide()
            ui.playConfigView.visibility = View.VISIBLE
        }
        //截屏
        ui.screenShortImage.setOnClickListener {
        }
        //缩小
        ui.zoomOutBtn.setOnClickListener {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        //继续播放
        ui.fullStopPlayImage.setOnClickListener {
            ui.resumePlayback()
        }
    }

    /**
     * 进入横屏
     */
    private fun enterLandscape() {
        // Runs on every change to landscape. It starts savePath from the beginning and replaces
        // the controller listener each time.
        LogUtil.logChunked("小明成长：横屏充满")
        ui.portraitLayout.visibility = View.GONE
        ui.fullScreenGroup.visibility = View.VISIBLE
        LogUtil.logChunked("小明成长：横屏充满")
        ui.startPlayback(savePath)
        ui.landscapeMediaController.controlListener = object : ChapterMediaListener {
            override fun onPlay() {
            }

            override fun onPause() {
            }

            override fun onNext() {
            }

            override fun onPrevious() {
                LogUtil.logChunked("小明成长埋点：停止拖动")
            }

            override fun onStop() {
            }

            override fun onShare() {

            }

            override fun onCollection() {
            }

            // Only onFinish and onPrevious do anything. onFinish pauses local playback and opens
            // the cast dialog at the current position.
            override fun onFinish() {
                ui.pausePlayback()
                ui.fullExitScreen.visibility = View.GONE
                ui.fullTvStartLayout.visibility = View.VISIBLE
                // This is whole seconds of the play position, so 125000 gives 125.
                // This is the start offset handed to the cast dialog.
                val playPosition = ui.getPlayPosition()/1000
                LogUtil.logChunked("小明成长:当前播放时长:$playPosition")
                if (savePath.isNotEmpty()){
                    val dialog = CastScreenDialog(this@DownloadedChapterActivity,savePath,playPosition.toInt())
                    dialog.show()
                    dialog.dismissCallback = object : DismissListener {
                        // The dialog can change the bars, so dismissing it hides them again for
                        // the landscape screen.
                        override fun onDismiss() {
                            //恢复沉浸式状态栏
                            ImmersionBar.with(this@DownloadedChapterActivity)
                                    .fitsSystemWindows(false)
                                    //隐藏状态栏
                                    .hideBar(BarHide.FLAG_HIDE_BAR)
                                    .init()
                        }
                    }
                }
            }

            override fun onDownload() {
            }
        }
    }

    /**
     * 进入竖屏
     */
    private fun enterPortrait() {
        // Stops rather than pauses, so the next landscape entry starts the file again through
        // startPlayback.
        LogUtil.logChunked("小明成长：竖屏")
        ui.titleBarLayout.visibility = View.VISIBLE
        ui.fullScreenGroup.visibility = View.GONE
        ui.portraitLayout.visibility = View.VISIBLE
        ui.titleBarLayout.visibility = View.VISIBLE
        ui.stopPlayback()
    }

    fun onBindView(context: Context,result: MutableList<DownInfo>){
        adapter = ItemListAdapter(context,
            {DownloadedChapterItemUI()},
            { holder,itemData,position ->
                val itemUI = holder as DownloadedChapterItemUI
                // Each row gets the full list and the course id, name and image, along with its
                // own item.
                itemUI.bind(itemData,context,result,course_id.toString(),course_name,playBarImg)
                itemUI.selectImg.setOnClickListener {
                    // Flips the clicked row's isSelect through the position captured when the row
                    // was bound.
                    if (result[position].isSelect){
                        itemUI.selectImg.setImageResource(R.mipmap.icon_my_baby_file_noselect)
                        result[position].isSelect = false
                        RxUtil.post("2131362492")
                    }else{
                        itemUI.selectImg.setImageResource(R.mipmap.icon_my_baby_file_select)
                        result[position].isSelect = true
                    }
                    // Each unselected item posts the clear signal. A selected item in a one-item
                    // list posts select-all; otherwise select-all is posted when count reaches the
                    // list size. For example, with two items both selected, count goes from 1 to 2
                    // and select-all is posted.
                    var count = 1
                    result.forEach {
                        //如果有一个是未选中则全选消失
                        //选择全选
                        if (!it.isSelect){
                            count -= 1
                            RxUtil.post("2131362492")
                        }else{
                            if (result.size <= 1){
                                RxUtil.post("2131362493")
                            }else{
                                count += 1
                                if (count == result.size){
                                    RxUtil.post("2131362493")
                                }
                            }
                        }
                    }
                }
            }
        )
        val layoutManager = LinearLayoutManager(context)
        ui.recyclerView.layoutManager = layoutManager
        ui.recyclerView.adapter = adapter
        // The adapter gets the same list object as result, so later changes to listDataInfo affect
        // the rows these click handlers index.
        adapter?.setItems(result)
    }

    override fun onBackPressed() {
        // In full screen, back rotates to portrait instead of closing the activity.
        if (ui.fullScreenGroup.visibility == View.VISIBLE){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }else{
            this.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ui is created and set as the content view first, because every later step uses its
        // views.
        ui = DownloadedChapterPlayComponent(disposables)
        ui.setContentView(this)
        onPlayView()
        // The string templates turn a missing extra into the text "null" rather than null.
        course_id = intent.getIntExtra(key2,-1)
        course_name = "${intent.getStringExtra(key3)}"
        playBarImg = "${intent.getStringExtra(key5)}"
        dbUtil = DownloadDbUtil.getInstance()
        var hasData = false
        dbUtil.queryByCourseId(course_id).forEach {
            // Only rows with stateInt 5 are listed. The others are logged and skipped.
            if (it.stateInt == 5){
                listDataInfo.add(it)
                hasData = true
            }else{
                LogUtil.logChunked("提示OFFLINE-DOWN:状态还是未下载完成"+it)
            }
        }
        // A bottom margin of 8 is used outside edit mode and 0 inside it; see onChapterInit.
        ui.updateBottomMargin(8,this)
        initFullScreen()
        onChapterInit()
        ui.setupVideoView(this)
        // Without data the adapter is never created, so the later adapter?. calls do nothing.
        if (hasData){
            ui.showContent()
            onBindView(this,listDataInfo)
        }else{
            ui.showDefaultView(R.mipmap.icon_default_none_course,"暂无数据")
        }
        ui.imgBack.setOnClickListener {
            onBack()
        }
        // Exit casting restores the local controls, disconnects and stops the cast device, and
        // resets the value set at cast start.
        ui.fullExitScreenTv.setOnClickListener {
            ToastHelper.showText("退出投屏")
            ui.fullExitScreen.visibility = View.GONE
            ui.fullStopPlayImage.visibility = View.VISIBLE
            ui.fullTvStartLayout.visibility = View.VISIBLE
            CastManager.getInstanceOrNull()?.disconnect2()
            CastManager.getInstanceOrNull()?.stop()
            AppConfig.setLastSearchText("")
        }
        // Unlike onFinish, this button opens the cast dialog at offset 0 instead of the current
        // position.
        ui.fullTvStartLayout.setOnClickListener {
            ui.pausePlayback()
            ui.fullExitScreen.visibility = View.GONE
            ui.fullTvStartLayout.visibility = View.VISIBLE
            if (savePath.isNotEmpty()){
                val dialog = CastScreenDialog(this,savePath,0)
                dialog.show()
                dialog.dismissCallback = object : DismissListener {
                    override fun onDismiss() {
                        //恢复沉浸式状态栏
                        ImmersionBar.with(this@DownloadedChapterActivity)
                                .fitsSystemWindows(false)
                                //隐藏状态栏
                                .hideBar(BarHide.FLAG_HIDE_BAR)
                                .init()
                    }
                }
            }
        }


        ui.fullScreenGroup.setOnTouchListener(onTouchListener)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtil.logChunked("小明成长：屏幕方向控制111111")
        // Portrait shows the status bar with dark font. Any other orientation enters landscape
        // with the bars hidden.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            enterPortrait()
            ImmersionBar.with(this)
                    //显示状态栏
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .fitsSystemWindows(true)
                    .navigationBarColor(R.color.color_gray_f3)
                    .statusBarDarkFont(true)
                    .init()
        } else {
            LogUtil.logChunked("小明成长：屏幕方向控制")
            enterLandscape()
            //恢复沉浸式状态栏
            ImmersionBar.with(this)
                    .fitsSystemWindows(false)
                    //隐藏状态栏
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init()
        }
    }

    /**
     *生命周期
     */
    override fun onStart() {
        super.onStart()
        setActivityName("DownloadedChapterActivity")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the video view so playback does not go on after the activity is destroyed.
        ui.videoTextureView.stopPlayback()
    }

    /**
     * 打开全屏
     */
    fun onFullScreen(){
        // Points the config panel at the video view, then toggles orientation by whether the
        // full-screen group is showing.
        LogUtil.logChunked("小明成长：全屏接口")
        ui.playConfigView.setVideoView(ui.videoTextureView)
        if (ui.fullScreenGroup.visibility != View.VISIBLE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        LogUtil.logChunked("小明成长：全屏接口")
        ui.titleBarLayout.visibility = View.GONE
        ui.updateBottomMargin(8,this)
        // Entering full screen also leaves edit mode and clears every selection.
        onChapterCloseAll()
        editZT = false
        ui.editTextView.text = "编辑"
    }
    /**
     * 类似于生命周期
     */
    override fun onPause() {
        super.onPause()
        LogUtil.logChunked("小明成长：视频章节onPause"+ui.isBackstagePlay+"--"+ui.isVideoPlaying)
        // Playback is paused or stopped here only when background play is on. Otherwise it is left
        // running.
        if (ui.isBackstagePlay){
            pausedWhilePlaying = ui.isVideoPlaying
            if (pausedWhilePlaying) {
                ui.pausePlayback()
            } else {
                ui.stopPlayback()
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Rebinds the list on return, since another screen may have changed items or selection.
        adapter?.setItems(listDataInfo)
        adapter?.notifyDataSetChanged()
        LogUtil.logChunked("小明成长：视频章节onResume")
        if (pausedWhilePlaying) {
            //重新开始播放
            ui.resumePlayback()
            ui.fullStopPlayImage.visibility = View.GONE
            pausedWhilePlaying = false
        }
    }

    /**
     * 点击全选 进行全选操作
     */
    fun onChapterSelectAll() {
        // Posts no signal. The select-all button sets bottomSelectAll and the image itself.
        listDataInfo.forEach {
            it.isSelect = true
        }
        adapter?.setItems(listDataInfo)
        adapter?.notifyDataSetChanged()
    }

    /**
     * 取消全选
     */
    fun onChapterCloseAll() {
        listDataInfo.forEach {
            it.isSelect = false
        }
        adapter?.setItems(listDataInfo)
        adapter?.notifyDataSetChanged()
        // Also posts the clear signal, so the subscriber in init resets bottomSelectAll and the
        // image even when the caller did not.
        RxUtil.post("2131362492")
    }

    /**
     * 章节编辑、全选与删除按钮的点击事件
     */
    fun onChapterInit(){
        // Each toggle leaves no selection, updates the margin and label, and posts ChapterHotBean
        // with the new edit mode.
        ui.editTextView.setOnClickListener {
            if (editZT){
                //取消全选
                onChapterCloseAll()
                editZT = false
                ui.editTextView.text = "编辑"
                //点击取消
                ui.updateBottomMargin(8,this)
                RxUtil.post(ChapterHotBean(false))
            }else{
                editZT = true
                ui.editTextView.text = "取消"
                //点击编辑
                ui.updateBottomMargin(0,this)
                RxUtil.post(ChapterHotBean(true))
            }
        }
        //点击全选
        ui.selectAllLayout.setOnClickListener {
            if (bottomSelectAll){
                bottomSelectAll = false
                ui.selectAllImage.setImageResource(R.mipmap.icon_my_baby_file_noselect)
                onChapterCloseAll()
            }else{
                bottomSelectAll = true
                ui.selectAllImage.setImageResource(R.mipmap.icon_my_baby_file_select)
                onChapterSelectAll()
            }
        }

        // Deleting with nothing selected only shows a toast.
        ui.deleteAllLauout.setOnClickListener {
            var select = false
            listDataInfo.forEach {
                if (it.isSelect){
                    select = true
                }
            }
            if (select){
                // Removes items through the iterator so the list can shrink while it is being
                // walked.
                var iterator = listDataInfo.iterator()
                while (iterator.hasNext()){
                    val value = iterator.next()
                    if (value.isSelect){
                        val allImage = value.savePath
                        // This local shadows the savePath field, which stays unchanged.
                        val savePath: String = allImage
                        // The database row is deleted only when the file deletion returns true.
                        // The item leaves the list either way.
                        if(FileUtil.deleteFile(savePath)){
                            dbUtil.deleteById(value.id)
                        }else{
                            ToastHelper.showText("数据删除失败")
                        }
                        iterator.remove()
                    }
                }
                // When the list becomes empty, flags and layout are reset and onChapterInit sets
                // the three click listeners again, replacing the previous ones.
                if (listDataInfo.size < 1){
                    editZT = false
                    bottomSelectAll = false
                    onChapterInit()
                    ui.showDefaultView(R.mipmap.icon_default_none_course,"暂无数据")
                    ui.titleBarLayout.visibility = View.VISIBLE
                    ui.updateBottomMargin(8,this)
                }else{
                    adapter?.setItems(listDataInfo)
                    adapter?.notifyDataSetChanged()
                }
                LogUtil.logChunked("小红删除拼接："+listDataInfo)
            }else{
                ToastHelper.showText("请选择要删除的章节")
            }
        }
    }

    fun onPlayView(){
        // Posts the id of activity_play as a string on RxUtil.
        RxUtil.post(R.id.activity_play.toString())
        // A non-empty notification title makes the second bottom-bar view visible; otherwise both
        // views are hidden.
        if (PlayNotification.playParams.title.isNotEmpty()){
            ui.setBottomPlayViewState(View.GONE, View.VISIBLE,this)
        }else{
            ui.setBottomPlayViewState(View.GONE, View.GONE,this)
        }
    }

    //只拦截播放配置面板上的触摸事件
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        // Returning true consumes touches on the config panel. Touches on the landscape controller
        // return false and continue.
        return v.id == R.id.play_config_view
    }

    /**
     * RxUtil event that asks this activity to play bean full screen. The init subscriber handles
     * it.
     */
    data class onDownLoadedChapterFull(var bean: DownInfo): BaseModel
}

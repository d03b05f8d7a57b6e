/*
 * Runs the single-audio player page. On create it starts PlayAudioService, reads the chapter,
 * audio, course and resume position from the Intent, builds a multi-type RecyclerView and asks the
 * presenter for the chapter's play info. Each successful response is copied into playParams, which
 * after onInitDatePlayAudio is the same object as PlayNotification.playParams. The activity never
 * calls the player directly: it drives it by posting RxUtil events such as ServiceMutlitype codes,
 * ServiceSeekTo, ServiceSpeed and string events, and listens for the service's events in onInitRx.
 * Previous/next, the playlist picker and service chapter events all change chapterId and then
 * request play info again, so every chapter switch goes through the same response path.
 */
package com.obviren.university.app.app.play.JMPlay

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions3.RxPermissions
import com.umeng.socialize.UMShareAPI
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
import com.obviren.university.app.app.play.JMPlay.JMPlayContract.PlayPresenter
import com.obviren.university.app.app.play.JMPlay.JMPlayContract.PlayView
import com.obviren.university.app.app.play.JMPlay.JMPlayContract.PlayerControlListener
import com.obviren.university.app.app.play.JMPlay.adapter.JMPlayAudioAdapter
import com.obviren.university.app.app.play.JMPlay.adapter.PlayAudioCourseAdapter
import com.obviren.university.app.app.play.JMPlay.adapter.PlayAudioErrorAdapter
import com.obviren.university.app.app.play.JMPlay.adapter.PlayRecommendAdapter
import com.obviren.university.app.app.play.JMPlay.dialog.JMRecyDialogActivity
import com.obviren.university.app.app.play.JMPlay.dialog.JMSpeedDialogActivity
import com.obviren.university.app.app.play.bean.JMPlayAudioError
import com.obviren.university.app.app.play.bean.JMPlayAudioInfoData
import com.obviren.university.app.app.play.bean.JMPlayAudioInfoRecommendBean
import com.obviren.university.app.app.play.bean.JMPlayAudioInfoResult
import com.obviren.university.app.app.play.bean.JMPlayRxStartDetails
import com.obviren.university.app.app.play.bean.PlayParams
import com.obviren.university.app.app.play.dialog.SpeedBean
import com.obviren.university.app.app.play.dialog.SpeedResult
import com.obviren.university.app.app.play.service.PlayAudioService
import com.obviren.university.app.app.play.service.PlayConfig
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.ChapterMultiMediaActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsCatalogBean
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsCatalogBeanGeneral
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent.model.PlayBackResult
import com.obviren.university.app.app.tab.course.course_opinion.CourseOpinionActivity
import com.obviren.university.app.app.tab.my.person_account.cash_register.CashRigisterActivity
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessCallback
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.topicParams
import com.obviren.university.app.rxdownload.download.DownInfo
import com.obviren.university.app.rxdownload.download.DownState
import com.obviren.university.app.rxdownload.download.bean.downInfo.DownInfoResult
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.kotlin.launchActivity
import com.obviren.university.app.util.share.ShareDialogActivity
import com.obviren.university.app.view.recyclerview.MyGridLayoutMananger
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource

/**
 * des:单音频播放页面
 */
class JMPlayAudioActivity : BaseJMActivity<PlayView,PlayPresenter>(), PlayView {
    /**
     * Shows a purchase prompt for courseId. The callback is attached after show(), and both
     * buttons dismiss the dialog first. Confirm with a stored token posts a string event and opens
     * CashRigisterActivity with courseId under key1. Without a token it goes to the login flow
     * instead.
     */
    private fun showBuyDialog(courseId: String){
        val dialog = TopUpSuccessDialog(
            this,
            R.mipmap.icon_course_no_buy,
            "未购买该课程",
            "购买后学习全部内容",
            "立即购买"
        )
        dialog.show()
        dialog.callback = (object : TopUpSuccessCallback {
            override fun onClose() {
                dialog.dismiss()
            }

            override fun onConfirm() {
                dialog.dismiss()
                //购买课程操作
                if (createDialogBuilder().getString(StorageKeys.token).length > 0) {
                    RxUtil.post("2131362611")
                    startActivity<CashRigisterActivity>(ZDActivity.key1 to courseId.toString())
                } else {
                    onGetAutoLoginConfigActivity()
                }
            }

        })
    }
    /**
     * Maps the shared isPlay state to a service command: 0 posts code 1, 1 posts code 3, any other
     * value posts code 2. For 0 and 1 the loading spinner is shown and the button is disabled so
     * it cannot be tapped again while the command is pending. Other states hide the spinner and
     * re-enable the button.
     */
    private fun onPlayClick() {
        when(PlayNotification.playParams.isPlay){
            0->{
                ui.downPlayLoading.visibility = View.VISIBLE
                ui.downPlay.isClickable = false
                RxUtil.post(PlayConfig.ServiceMutlitype(1))
            }
            1->{
                ui.downPlayLoading.visibility = View.VISIBLE
                ui.downPlay.isClickable = false
                RxUtil.post(PlayConfig.ServiceMutlitype(3))
            }
            else->{
                ui.downPlayLoading.visibility = View.GONE
                ui.downPlay.isClickable = true
                RxUtil.post(PlayConfig.ServiceMutlitype(2))
            }
        }
    }

    /**
     * Handed to JMPlayAudioAdapter so the header card's controls reach the activity. onPlayStart
     * opens the playlist picker, onPlayPause opens the speed picker, and onPlayStop leaves or
     * opens the chapter page.
     */
    var adapterOnCLick: PlayerControlListener = object:PlayerControlListener{
        override fun onPlayStart() {
            //展示课程列表
            var intent=Intent(this@JMPlayAudioActivity, JMRecyDialogActivity::class.java)
            intent.putParcelableArrayListExtra(ZDActivity.key1, PlayNotification.playParams.playRecy)
            // Request code RESULT_CODE sends the picked chapter back into the second branch of
            // onActivityResult.
            startActivityForResult(intent,RESULT_CODE)
        }

        override fun onPlayPause() {
            //展示倍速选项
            onDoubleSpeed()
        }

        // When the page was opened from a chapter (key6 true) it only goes back. Otherwise it
        // opens ChapterMultiMediaActivity for the current chapter.
        override fun onPlayStop() {
            if(isChapter){
                onBackFinish()
            }else{
                onStartChapter()
            }
        }

    }


   override var mPresenter: PlayPresenter = PlayPresenterImpl(request)

    override fun onBackFinish() {
        onBack()
    }

    /**
     * Mirrors StorageKeys.playMode. onLoopModel reloads it from storage, and the loop button
     * writes both this field and storage.
     */
    private var loopMode = 0 //0列表循环1单曲循环

    /**
     * Both flags are set to true at the end of every onDataBingRefresh.
     */
    var isFristRx = false
    var isRegister = false

    /**
     * Read from Intent key6, default false. It chooses between going back and opening the chapter
     * page when a stop or close is requested.
     */
    var isChapter = false
    private var collected = false
    var isLike = false

    /**
     * Bottom-bar counters. Each successful play-info response that carries commonInfo reloads
     * them. Like and collection responses then change them by one, and onRefreshBottom draws them.
     */
    var likeNum = 0
    var collectionNum = 0
    var commentNum = 0



    /**
     * Assigned in onCreate before onBindView. Any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ui:PlayListUi<JMPlayAudioActivity>

    var adapter:MultiTypeAdapter? = null

    private var chapterIdExtra:String? = null
    private var audioId:String? = null
    /**
     * Read from Intent key4, default 0. Only 0 lets the next, previous, playlist and loop controls
     * act. For other values their click handlers do nothing, and onLoopModel draws them grey.
     */
    private var audioType = 0
    /**
     * Request code for the playlist picker. The speed picker uses 1 and the share sheet uses 7.
     */
    var RESULT_CODE = 10000
    /**
     * Grid width in spans. Recommendation items take 2 spans, so two fit per row, and every other
     * row takes all 4.
     */
    val SPAN_COUNT = 4

    /**
     * Backing list shared with the adapter and with the span lookup below, which reads it by
     * position. It is rebuilt in place by onBindView and onDataBingRefresh.
     */
    var items = mutableListOf<Any>()

    /**
     * Current chapter. It changes through the Intent, the playlist picker, the service's
     * chapterIdBean event and previous/next, and each change is followed by requestPlayInfo.
     */
    private var chapterId = ""
    /**
     * Course id from Intent key8. It is only used to open course details when playInfoData still
     * has courseId 0.
     */
    var courseId = 0
    /**
     * Registers one binder per item class and installs the grid. It shows a placeholder list of
     * header, course data and error row before any response arrives, then wires every click
     * handler. Must run after ui is set and after the Intent extras are read, because it uses
     * audioType.
     */
    fun onBindView(){
        adapter = MultiTypeAdapter()
        adapter!!.register(
            JMPlayAudioInfoResult::class.java,
            JMPlayAudioAdapter(
                disposables
                , RxPermissions(this)
                , adapterOnCLick
            )
        )
        adapter?.register(JMPlayAudioInfoData::class.java, PlayAudioCourseAdapter())
        adapter?.register(JMPlayAudioInfoRecommendBean::class.java, PlayRecommendAdapter())
        adapter?.register(JMPlayAudioError::class.java, PlayAudioErrorAdapter())
        val mLayoutManager = MyGridLayoutMananger(this, SPAN_COUNT)
        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A position outside items throws from the list lookup. The catch falls through to
                // full width.
                try{
                    return when (items[position]) {
                        is JMPlayAudioInfoRecommendBean -> 2
                        else -> SPAN_COUNT
                    }
                }catch (e:Exception){

                }

                return SPAN_COUNT
            }

        }
        ui.recyclerview.layoutManager = mLayoutManager
        ui.recyclerview.adapter = adapter
        items.clear()
        // audioType is copied onto the header item before it is added, so its binder can read it.
        playInfoResult.audioType = audioType
        items.add(playInfoResult)
        items.add(playInfoData)
        items.add(playInfoError)
        adapter?.items = items
        adapter?.notifyDataSetChanged()

        ui.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The cast holds because the manager installed above is a GridLayoutManager, shown
                // by its spanSizeLookup.
                var manager = recyclerView.layoutManager as GridLayoutManager
                //获取第一个可见view的位置
                val firstItemPosition = manager.findFirstVisibleItemPosition()
                // Once the header row at position 0 is scrolled off, the compact control bar is
                // shown and its loop icon is refreshed on every scroll callback. Scrolling back to
                // the header hides the bar again.
                if (firstItemPosition != 0) {
                    ui.cGoneLayout.visibility = View.VISIBLE
                    onLoopModel()
                } else {
                    ui.cGoneLayout.visibility = View.GONE
                }

                // canScrollVertically(-1) is true whenever the list is not at its very top, so the
                // title appears as soon as the user scrolls down at all.
                if (recyclerView.canScrollVertically(-1)) {
                    ui.titleTv.visibility = View.VISIBLE
                } else {
                    ui.titleTv.visibility = View.GONE
                }
            }

        })

        ui.nextPlayImg.setOnClickListener{
            if(audioType==0){
                onPlayNextSong()
            }
        }
        ui.upPlayImg.setOnClickListener{
            if(audioType==0){
                onPlayPrevious()
            }
        }
        ui.recyListLayout.setOnClickListener {
            if(audioType==0){
                //展示课程列表
                var intent=Intent(this@JMPlayAudioActivity,JMRecyDialogActivity::class.java)
                intent.putParcelableArrayListExtra(ZDActivity.key1, PlayNotification.playParams.playRecy)
                startActivityForResult(intent,RESULT_CODE)
            }
        }
        // Toggles the loop mode. 1 becomes 0 (list loop) and any other value becomes 1 (single
        // loop). The choice is written to StorageKeys.playMode so later onLoopModel calls read the
        // same mode.
        ui.modeLoopLayout.setOnClickListener {
            if(audioType==0){
                when(loopMode){
                    1->{
                        //列表循环
                        ui.modeLoopTv.text = "列表循环"
                        ui.modeLoopImg.setImageResource(R.mipmap.icon_play_audio_activity_loop)
                        this.createDialogBuilder().putInt(StorageKeys.playMode,0)
                        loopMode = 0
                    }
                    else->{
                        //单曲循环
                        ui.modeLoopTv.text = "单曲循环"
                        ui.modeLoopImg.setImageResource(R.mipmap.icon_play_audio_activity_slog_loop)
                        this.createDialogBuilder().putInt(StorageKeys.playMode,1)
                        loopMode = 1
                    }
                }
            }
        }
        ui.downPlay.setOnClickListener {
            onPlayClick()
        }
        ui.backImg.setOnClickListener { onBackFinish() }

        ui.collectionLayout.setOnClickListener {
            onOnClickCollection()
        }

        ui.shareImg.setOnClickListener {
            onShare()
        }
       (findViewById<View>(R.id.play_audio_opinion_layout) as LinearLayout).setOnClickListener {
           // The shared opinion list is cleared before the opinion page opens with chapterId and
           // the course id taken from playParams.
           AppConfig.opinionCommentList.clear()
           launchActivity(CourseOpinionActivity::class.java, ZDActivity.key1 to chapterId, ZDActivity.key2 to playParams.courseId)
       }
        (findViewById<View>(R.id.play_audio_like_layout) as LinearLayout).setOnClickListener {
            // The local isLike flag chooses between like and unlike. The icon and count change
            // only when the matching response has code 1.
            if(createDialogBuilder().getString(StorageKeys.token).length>0){
                if(isLike){
                    mPresenter.onRequestChapterUnLike(chapterId)
                }else{
                    mPresenter.onRequestChapterLike(chapterId)
                }
            }else{
                onGetAutoLoginConfigActivity()
            }
        }

    }

    override fun onShare() {
       // The share payload comes back in onResponseShareChapter.
       mPresenter.onRequestShareChapter(chapterId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to UMShareAPI first, so share-SDK callbacks still arrive for
        // request code 7.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        // The speed picker returns an index with request and result code 1. Indexes 0 to 6 map to
        // 0.75, 1, 1.25, 1.5, 1.75, 2 and 2.5, the same order as the list built in onDoubleSpeed.
        // For example, index 3 calls onSpeedSetting(1.5f) and stores "1.5". A missing extra reads
        // as 0 and so selects 0.75. An index outside 0 to 6 changes no speed.
        if (resultCode == 1 && requestCode == 1 && data != null) {
            val speed = data.getIntExtra("speed", 0)
            RxUtil.post("2131363925")
            when (speed) {
                0 -> {
                    onSpeedSetting(0.75f)
                    PlayConfig.speed = "0.75"
                }
                1 -> {
                    onSpeedSetting(1.0f)
                    PlayConfig.speed = "1"
                }
                2 -> {
                    onSpeedSetting(1.25f)
                    PlayConfig.speed = "1.25"
                }
                3 -> {
                    onSpeedSetting(1.5f)
                    PlayConfig.speed = "1.5"
                }
                4 -> {
                    onSpeedSetting(1.75f)
                    PlayConfig.speed = "1.75"
                }
                5 -> {
                    onSpeedSetting(2.0f)
                    PlayConfig.speed = "2"
                }
                6 -> {
                    onSpeedSetting(2.5f)
                    PlayConfig.speed = "2.5"
                }
            }
            // Posted after every speed result, including an index that matched no case.
            RxUtil.post(PlayConfig.ServiceMutlitype(7))
        }
        // The playlist picker returns the chosen chapter id under "PLAY_RECY". seekPosition is
        // cleared so the new chapter starts from the beginning rather than at the resume position
        // from the Intent. A null extra leaves the chapter unchanged.
        if (requestCode == RESULT_CODE && data != null) {
            val recyChapterId = data.getStringExtra("PLAY_RECY")
            if (recyChapterId != null) {
                LogUtil.logChunked("阿杰l:当前chapterId:$chapterId")
                LogUtil.logChunked("阿杰l:RECY返回chapterId:$recyChapterId")
                chapterId = recyChapterId
                seekPosition = 0L
                mPresenter.requestPlayInfo(chapterId, "1")
            }
            LogUtil.logChunked("阿杰PLAY:刷新播放器数据")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only this activity's field is replaced. The object held by PlayNotification.playParams
        // keeps its values.
        playParams = PlayParams()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val serviceIntent = Intent(this@JMPlayAudioActivity, PlayAudioService::class.java)
        startService(serviceIntent)
        ui = PlayListUi<JMPlayAudioActivity>(this)
        ui.setContentView(this)
        //初始化沉浸式
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).statusBarColor(R.color.color_gray_f3).init()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ImmersionBar.setTitleBar(this, ui.toolbar)
        }
        chapterIdExtra = intent.getStringExtra(ZDActivity.key3)
        audioType = intent.getIntExtra(ZDActivity.key4,0)
        // Resume position in the same unit ServiceSeekTo takes. It is used when the seek event is
        // handled in onInitRx.
        seekPosition = intent.getLongExtra(ZDActivity.key5,0)
        isChapter = intent.getBooleanExtra(ZDActivity.key6,false)
        audioId = intent.getStringExtra(ZDActivity.key7)
        courseId=intent.getIntExtra(ZDActivity.key8,0)
        // With no key3 extra, chapterId is empty and the first request is sent with "".
        chapterId = chapterIdExtra?:""
        onBindView()
        mPresenter.requestPlayInfo(chapterId, "1")
        onInitRx()
    }

    /**
     * Subscribes to the string, chapterIdBean and JMPlayRxStartDetails events, each registered
     * into disposables. For strings, every if is tested independently against a distinct constant,
     * so one event triggers at most one branch.
     */
    fun onInitRx(){
        RxUtil.subscribe(String::class.java,disposables){data->
            if(data== "2131363922"){
                //下一首
                onPlayNextSong()
            }
            if(data== "2131363927"){
                //上一首
                onPlayPrevious()
            }
            if(data== "2131363920"){
                if(isChapter){
                    onBackFinish()
                }else{
                    onStartChapter()
                }
            }
            if(data=="2131363921"){
                //刷新页面
                onDataBingRefresh(false)
            }
            if(data=="2131363924"){
               onDoubleSpeed()
            }
            if(data=="2131362382"){
                onGetAutoLoginConfigActivity()
            }
            if(data=="2131363923"){
                LogUtil.logChunked("阿杰播放器播放列表弹出了一次")
                var intent=Intent(this@JMPlayAudioActivity,JMRecyDialogActivity::class.java)
                intent.putParcelableArrayListExtra(ZDActivity.key1, PlayNotification.playParams.playRecy)
                startActivityForResult(intent,RESULT_CODE)

            }

            if(data== "2131362613"){
                // A seek is posted only for a non-zero position. Playlist picks and previous/next
                // set seekPosition back to 0, so after a switch this event no longer seeks.
                if (seekPosition != 0L) {
                    LogUtil.logChunked("阿杰PROGRESS————————:$seekPosition")
                    try{
                        var seekMo = seekPosition
                        RxUtil.post(PlayConfig.ServiceSeekTo(seekMo))
                    }catch (e:Exception){

                    }

                } else {
                    LogUtil.logChunked("阿杰PROGRESS+++++++:没有继续播放")
                }
            }
            // This event string is built from the activity_play resource id. It redraws the play
            // button from the shared isPlay.
            if(data== R.id.activity_play.toString()){
                onNotPlay(PlayNotification.playParams.isPlay)
            }
            // Playback error: shows a toast, hides the spinner, re-enables the play button,
            // redraws the icon from isPlay, then posts code 4 to the service.
            if(data== "2131363934"){
                ToastHelper.showText("播放器开小差啦~请重试")
                ui.progressLoading.visibility=View.GONE
                ui.playImg.isClickable=true
                onNotPlay(PlayNotification.playParams.isPlay)
                RxUtil.post(PlayConfig.ServiceMutlitype(4))
            }
            if(data== "2131362385"){
                onGetAutoLoginConfigActivity()
            }
        }
        // The service reports its own chapter change. The page adopts that chapterId and reloads
        // its data, so it follows whatever the service is now playing.
        RxUtil.subscribe(PlayAudioService.chapterIdBean::class.java,disposables){
            LogUtil.logChunked("小周刷新播放器页面数据")
            chapterId = it.chapterId
            mPresenter.requestPlayInfo(chapterId, "1")
        }
        RxUtil.subscribe(JMPlayRxStartDetails::class.java,disposables){
            launchActivity(CourseDetailsActivity::class.java, ZDActivity.key1 to it.courseId)
        }
    }

    /**
     * isPause is set here and cleared at the end of onResume. The onResume log therefore runs only
     * on a resume not preceded by a pause, which is the first one after onCreate.
     */
    override fun onPause() {
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        super.onResume()
        if (!isPause) {
            LogUtil.logChunked("阿杰:播放器onResume")
        }
        isPause = false
    }
    var isPause = false

    override fun onResponseRecordPlay(smResult: SMResult) {
        LogUtil.logChunked("阿杰播放器：记录播放章节：$smResult")
    }
    /**
     * A code other than 1 or missing data shows the server message. Otherwise a new
     * CourseShareResult is built with point_id set to chapterId.toInt(), so chapterId must be a
     * decimal integer here or toInt throws. It is sent to the share sheet with key2 set to 2 and
     * key3 set to false.
     */
    override fun onResponseShareChapter(it: CourseShareResult) {
        if (it.code != 1 || it.data == null) {
            ToastHelper.showText(it.message)
            return
        }
        var shareResult = CourseShareResult()
        shareResult.data = it.data
        shareResult.point_id = chapterId.toInt()
        var intent = Intent(this@JMPlayAudioActivity, ShareDialogActivity::class.java)
        intent.putExtra(ZDActivity.key1, shareResult)
        intent.putExtra(ZDActivity.key2, 2)
        intent.putExtra(ZDActivity.key3, false)
        startActivityForResult(intent, 7)
    }

    /**
     * Passes title, course id and course name from playParams, which are filled by
     * onInitDatePlayAudio.
     */
    override fun onStartChapter(){
        launchActivity(
            ChapterMultiMediaActivity::class.java,
            ZDActivity.key1 to chapterId,
            ZDActivity.key2 to playParams.title,
            ZDActivity.key3 to playParams.courseId,
            ZDActivity.key4 to playParams.course_name
        )
    }

    /**
     * After onInitDatePlayAudio this refers to the same object as PlayNotification.playParams, so
     * writes through either name change both.
     */
    private var playParams = PlayParams()
    /**
     * Copies playInfoData into the shared params: cover, course name, course id, chapter title,
     * duration, URL and the playlist. It then decides whether to start playback. For example, if
     * the service already holds chapter "12" and the page reopens "12" with no audioId, it only
     * clears audioId and redraws the button, and nothing restarts. It ends by updating the
     * notification and the loop controls.
     */
    fun onInitDatePlayAudio(){

        playParams = PlayNotification.playParams
        var result = DownInfoResult()
        // One CourseDetailsCatalogBeanGeneral is built here and attached as details to every
        // playlist entry below. onUpSongData and onNextSongData read course_title and
        // course_masterImgUrl from it.
        CourseDetailsCatalogBeanGeneral().let{ general ->
            general.course_id = playInfoData.courseId
            general.course_type = 1
            if(playInfoData.courseItem!=null){
                playParams.pic = playInfoData.courseItem!!.coverUrl
                playParams.course_name =  playInfoData.courseItem!!.title
                result.imgUrl = playInfoData.courseItem!!.coverUrl
                result.title = playInfoData.courseItem!!.title
                result.subTitle = playInfoData.courseItem!!.subHead
                general.course_masterImgUrl  =  playInfoData.courseItem!!.coverUrl
                general.course_subhead =  playInfoData.courseItem!!.subHead
                general.course_title = playInfoData.courseItem!!.title
            }
           playParams.courseId = playInfoData.courseId.toString()
           if(playInfoData.teacherItem!=null){
                result.tName = playInfoData.teacherItem?.name
                result.tPosition = playInfoData.teacherItem?.title
               general.course_tName = playInfoData.teacherItem!!.name
               general.course_tTitle = playInfoData.teacherItem!!.title
           }
            result.id = playInfoData.courseId.toLong()
            general.course_isBuy = playInfoData.isBuy
            general.course_flag = playInfoData.courseFlag
            // The playlist is rebuilt only when audio is present. Otherwise the shared params keep
            // the previous playlist and URL.
            playInfoData.audio?.let{ audio ->
                playParams.title = audio.chapterTitle
                playParams.time = audio.audioTime
                playParams.url = audio.audioUrl
                // The audio's courseFlag overwrites the one copied from playInfoData just above.
                general.course_flag = audio.courseFlag
                val playRecy = ArrayList<CourseDetailsCatalogBean>()
                for(item in audio.playList){
                    playRecy.add(CourseDetailsCatalogBean().also { catalog ->
                        catalog.id = item.chapterId
                        catalog.audioUrl = item.audioUrl
                        catalog.audioTime = item.audioTime
                        catalog.title = item.chapterTitle
                        catalog.sort = item.sort
                        catalog.details = general
                        catalog.isTry = item.isTry
                    })
                }
                playParams.playRecy = playRecy
            }
            playParams.courseResult = result

        }
        LogUtil.logChunked("老陈5并：$chapterId")
        // A chapter different from the one stored in the shared params counts as new. The stored
        // audioId is replaced by the extra, or cleared when there is none, and playback starts.
        if(chapterId!=playParams.chapterId){
            if(audioId!=null){
                if(audioId!=playParams.audioId){
                    playParams.audioId = audioId!!
                }
            }else{
                playParams.audioId = ""
            }
            // Runs before code 1 is posted, so a finished download's local path has already
            // replaced the streaming URL when playback starts.
            onQueryDonwloadState()
            RxUtil.post(PlayConfig.ServiceMutlitype(4))
            LogUtil.logChunked("阿杰PLAY:开始播放"+playParams.title)
            LogUtil.logChunked("阿杰PLAY："+playParams.chapterId+"=="+chapterId)
            // The chapter is stored before playback starts, so a later response for the same
            // chapter takes the else branch and does not restart.
            playParams.chapterId = chapterId
            RxUtil.post("2131362606")
            LogUtil.logChunked("阿杰播放数据来源："+playParams.url)
            RxUtil.post(PlayConfig.ServiceMutlitype(1))
        }else{
            // For the same chapter, playback restarts only when a non-null audioId differs from
            // the stored one.
            if(audioId!=null){
                if(audioId!=playParams.audioId){
                    playParams.audioId = audioId!!
                    RxUtil.post(PlayConfig.ServiceMutlitype(4))
                    LogUtil.logChunked("阿杰PLAY:开始播放"+playParams.title)
                    LogUtil.logChunked("阿杰PLAY："+playParams.chapterId+"=="+chapterId)
                    playParams.chapterId = chapterId
                    RxUtil.post("2131362606")
                    LogUtil.logChunked("阿杰播放数据来源："+playParams.url)
                    RxUtil.post(PlayConfig.ServiceMutlitype(1))
                }else{
                    LogUtil.logChunked("阿杰:多媒体音频同一个")
                }
            }else{
                playParams.audioId = ""
            }
            onNotPlay(PlayNotification.playParams.isPlay)
            LogUtil.logChunked("阿杰PLAY:继续播放"+playParams.title)

        }
        LogUtil.logChunked("阿杰PLAY:" + playParams.title)
        ui.titleTv.text = playParams.title
        // isPlay 0 and 1 are grouped together, as in onPlayClick and onNotPlay, and update the
        // notification with false. Any other state passes true.
        when(PlayNotification.playParams.isPlay){
            0->{
                PlayNotification.updateNotification(playParams,false)
            }
            1->{
                PlayNotification.updateNotification(playParams,false)
            }
            else->{
                PlayNotification.updateNotification(playParams,true)
            }
        }
        onLoopModel()

    }

    /**
     * Rereads the stored mode on every call, and any value other than 1 is shown as list loop. The
     * loop icon is greyed only for audioType 1, while the next, previous and playlist controls are
     * greyed for any audioType other than 0.
     */
    fun onLoopModel(){
        loopMode = this.createDialogBuilder().getInt(StorageKeys.playMode)
        if(loopMode==1){
            ui.modeLoopTv.text = "单曲循环"
            if(audioType==1){
                ui.modeLoopImg.setImageResource(R.mipmap.icon_play_audio_activity_loop_slgn_gray)
            }else{
                ui.modeLoopImg.setImageResource(R.mipmap.icon_play_audio_activity_slog_loop)
            }
        }else{
            ui.modeLoopTv.text = "列表循环"
            if(audioType==1){
                ui.modeLoopImg.setImageResource(R.mipmap.icon_play_audio_activity_loop_gray)
            }else{
                ui.modeLoopImg.setImageResource(R.mipmap.icon_play_audio_activity_loop)
            }
        }
        if(audioType==0){
            ui.nextPlayImg.setImageResource(R.mipmap.icon_play_audio_activity_next_play)
            ui.upPlayImg.setImageResource(R.mipmap.icon_play_audio_activity_up_play)
            ui.recyListImg.setImageResource(R.mipmap.icon_play_audio_activity_play_list)
            ui.modeLoopTv.textColorResource = R.color.color_gray_8d
            ui.recyListTv.textColorResource = R.color.color_gray_8d
        }else{
            ui.nextPlayImg.setImageResource(R.mipmap.icon_play_audio_activity_next_play_gray)
            ui.upPlayImg.setImageResource(R.mipmap.icon_play_audio_activity_up_play_gray)
            ui.recyListImg.setImageResource(R.mipmap.icon_play_audio_activity_play_list_gray)
            ui.modeLoopTv.textColorResource = R.color.color_gray_c0
            ui.recyListTv.textColorResource = R.color.color_gray_c0
        }

    }

    /**
     * Set from Intent key5 and reset to 0 on each playlist pick and previous/next switch.
     */
    private var seekPosition:Long = 0L
    /**
     * Reusable container. It is cleared and refilled with the current playlist before each post,
     * so subscribers get the updated collection flags.
     */
    var playBackResult = PlayBackResult()
    /**
     * Uses the local collected flag to choose add or remove. Logged-out users are sent to login
     * and no loading dialog is shown.
     */
    override fun onOnClickCollection() {
        if(createDialogBuilder().getString(StorageKeys.token).length>0){
            if (!collected){
                LoadingDialogUtil.showLoading(this)
                mPresenter.requestAddCollection(chapterId)
            }else{
                LoadingDialogUtil.showLoading(this)
                mPresenter.requestCloseCollection(chapterId)
            }
        }else{
            onGetAutoLoginConfigActivity()
        }
    }
    /**
     * On code 1 it increments the count, marks the chapter collected, posts the like-tv
     * resource-id string, and flags the matching playlist entry. It then broadcasts the playlist
     * and reports a behaviour point of type "4" with this device's id. The server message is shown
     * as a toast whatever the code.
     */
    override fun onResponseAddCollection(smResult: SMResult) {
        if(smResult.code==1){
            collectionNum++
            onRefreshBottom()
            collected = true
            ui.collectionImg.setImageResource(R.mipmap.icon_opinion_collection)
            RxUtil.post(R.id.play_audio_like_tv.toString())
            playParams.playRecy.forEach{
                // Playlist entries are matched by the string form of their id, the same comparison
                // previous/next uses.
                if(chapterId==it.id.toString()){
                    LogUtil.logChunked("小周PLAY:数据想通保存收藏记录true")

                    it.is_Collection = true
                }
            }
            playBackResult.data.clear()
            playBackResult.data.addAll(playParams.playRecy)
            LogUtil.logChunked("小周PLAY:数据收藏true发送")
            RxUtil.post(playBackResult)
            var params = topicParams()
            params.device_id = com.zd.university.library.getDeviceId()
            params.item_id = chapterId
            params.behavior_type = "4"
            params.behavior_weight = ""
            params.behavior_content=""
            mPresenter.onPointCourse(params)
        }
        ToastHelper.showText(smResult.message)
    }

    /**
     * Mirror of the add handler. It decrements the count, clears the flag and posts the coll-tv
     * resource-id string, and sends no behaviour point.
     */
    override fun onResponseCloseCollection(smResult: SMResult) {
        if(smResult.code==1){
            collectionNum--
            onRefreshBottom()
            collected = false
            ui.collectionImg.setImageResource(R.mipmap.icon_opinion_dis_collection)
            RxUtil.post(R.id.play_audio_coll_tv.toString())
            playParams.playRecy.forEach{
                if(chapterId==it.id.toString()){
                    LogUtil.logChunked("小周PLAY:数据想通保存收藏记录false")
                    it.is_Collection = false
                }
            }
            playBackResult.data.clear()
            playBackResult.data.addAll(playParams.playRecy)
            LogUtil.logChunked("小周PLAY:数据收藏false发送")
            RxUtil.post(playBackResult)
        }
        ToastHelper.showText(smResult.message)
    }

    /**
     * Failure codes change nothing and show no message.
     */
    override fun onResposneChapterUnLike(it: SMResult) {
        if(it.code==1){
            isLike = false
            (findViewById<View>(R.id.play_audio_like_img) as ImageView).setImageResource(R.mipmap.icon_opinion_dis_great)
            likeNum--
            onRefreshBottom()
        }
    }

    override fun onResponseChapterLike(it: SMResult) {
        if(it.code==1){
            isLike = true
            (findViewById<View>(R.id.play_audio_like_img) as ImageView).setImageResource(R.mipmap.icon_opinion_great)
            likeNum++
            onRefreshBottom()
        }
    }

    /**
     * A zero count shows its label ("喜欢", "收藏" or "见解") instead of the number. For example,
     * likeNum 3 shows "3". Any non-zero value, negative included, is shown as its number.
     */
    fun onRefreshBottom(){
        if(likeNum==0){
            (findViewById<View>(R.id.play_audio_like_tv) as TextView).text = "喜欢"
        }else{
            (findViewById<View>(R.id.play_audio_like_tv) as TextView).text = likeNum.toString()
        }
        if(collectionNum==0){
            (findViewById<View>(R.id.play_audio_collection_tv) as TextView).text = "收藏"
        }else{
            (findViewById<View>(R.id.play_audio_collection_tv) as TextView).text = collectionNum.toString()
        }
        if(commentNum==0){
            (findViewById<View>(R.id.play_audio_comment_tv) as TextView).text = "见解"
        }else{
            (findViewById<View>(R.id.play_audio_comment_tv) as TextView).text = commentNum.toString()
        }
    }

    var playInfoResult = JMPlayAudioInfoResult()
    var playInfoData = JMPlayAudioInfoData()
    var playInfoError = JMPlayAudioError(false)
    /**
     * Code 48001 opens course details when AppConfig.isSpeedMode() is true, and otherwise shows
     * the purchase prompt. Any other failure rebuilds the params from the previous playInfoData
     * and shows the error row. Success stores the result, syncs params, like/collect state and
     * counts, refreshes the list and then requests the chapter.
     */
    override fun onResponsePlayInfo(it: JMPlayAudioInfoResult) {
        if(it.code!=1||it.data==null){
                if(it.code == 48001){
                    if(AppConfig.isSpeedMode()){
                        onBack()
                        AppConfig.setPaused(false)
                        // Prefers the course id from the last loaded play info and falls back to
                        // the Intent's key8 value when that is still 0.
                        if(playInfoData.courseId!=0){
                            startActivity<CourseDetailsActivity>(ZDActivity.key1 to playInfoData.courseId)
                        }else{
                            startActivity<CourseDetailsActivity>(ZDActivity.key1 to courseId)
                        }
                    }else{
                        ui.downPlayLoading.visibility = View.GONE
                        showBuyDialog(playParams.courseId.toString())
                    }
                }else{
                    // Runs with the previous playInfoData, or the empty default on first load, so
                    // the shared params keep the last good chapter before the error row is shown.
                    onInitDatePlayAudio()
                    onDataBingRefresh(true)
                    LogUtil.logChunked("获取音频数据失败")
                }

            return
        }
        LogUtil.logChunked("获取音频数据成功")
        playInfoResult = it
        playInfoData = it.data!!
        onInitDatePlayAudio()
        if(it.data!!.isLike==1){
            isLike = true
            (findViewById<View>(R.id.play_audio_like_img) as ImageView).setImageResource(R.mipmap.icon_opinion_great)
        }else{
            isLike = false
            (findViewById<View>(R.id.play_audio_like_img) as ImageView).setImageResource(R.mipmap.icon_opinion_dis_great)
        }
        if(playInfoData.isCollection==1){
            collected = true
            ui.collectionImg.setImageResource(R.mipmap.icon_opinion_collection)
        }else{
            collected = false
            ui.collectionImg.setImageResource(R.mipmap.icon_opinion_dis_collection)
        }
        // Without commonInfo the counters keep their earlier values and the bottom bar is not
        // redrawn.
        if(it.data!!.commonInfo!=null){
            likeNum = it.data!!.commonInfo!!.likeNum
            collectionNum = it.data!!.commonInfo!!.collectionNum
            commentNum = it.data!!.commonInfo!!.commentNum
            onRefreshBottom()
        }

        onDataBingRefresh(false)
        mPresenter.requestChapter(chapterId)

    }

    /**
     * On first use it builds and stores a default list of seven speeds with "正常倍速" selected. The
     * list order must match the index table in onActivityResult. The picker is opened with request
     * code 1.
     */
    fun onDoubleSpeed(){
        // 倍速切换
        var speedResult = createDialogBuilder().getObject(StorageKeys.playAudioSpeed,SpeedResult::class.java)
        if(speedResult==null){
            var speedList = arrayListOf<SpeedBean>()
            speedList.add(SpeedBean("0.75x"))
            speedList.add(SpeedBean("正常倍速",true))
            speedList.add(SpeedBean("1.25x"))
            speedList.add(SpeedBean("1.5x"))
            speedList.add(SpeedBean("1.75x"))
            speedList.add(SpeedBean("2x"))
            speedList.add(SpeedBean("2.5x"))
            speedResult = SpeedResult(speedList)
            this.createDialogBuilder().putObject(StorageKeys.playAudioSpeed,speedResult)
        }
        var intent=Intent(this@JMPlayAudioActivity,JMSpeedDialogActivity::class.java)
        intent.putExtra(ZDActivity.key1,speedResult)
        startActivityForResult(intent,1)
    }
    /**
     * States 0 and 1 show the play icon. Any other state also hides the progress spinner and
     * re-enables the play button before showing the pause icon.
     */
    fun onNotPlay(i:Int){
        when(i){
            0 -> {
                ui.playImg.setImageResource(R.mipmap.icon_play_audio_activity_play)
            }
            1 -> {
                ui.playImg.setImageResource(R.mipmap.icon_play_audio_activity_play)
            }
            else -> {
                ui.progressLoading.visibility = View.GONE
                ui.playImg.isClickable = true
                ui.playImg.setImageResource(R.mipmap.icon_play_audio_activity_paus)
            }
        }
    }
    /**
     * Posts the speed to the service. If posting throws, it posts 1.0 instead and that value is
     * stored. The stored SpeedResult gets the new speed only if one already exists; for example,
     * index 4 from the picker stores 1.75. When none is stored, nothing is persisted.
     */
    fun onSpeedSetting(f:Float){
        var speed = f
        try{
            RxUtil.post(PlayConfig.ServiceSpeed(speed))
        }catch (e:Exception){
            speed = 1.0f
            RxUtil.post(PlayConfig.ServiceSpeed(speed))
        }
        var speedResult = this.createDialogBuilder().getObject(StorageKeys.playAudioSpeed,SpeedResult::class.java)
        if(speedResult!=null){
            speedResult.speed = speed
            this.createDialogBuilder().putObject(StorageKeys.playAudioSpeed,speedResult)

        }

    }

   /**
    * Looks up the current chapter in the download database. A non-numeric chapterId makes toLong
    * throw, the catch leaves downInfo null, and the streaming URL is kept. Only the FINISH state
    * swaps in savePath. The database is closed on every path after the lookup.
    */
   fun onQueryDonwloadState(){
       val db = DownloadDbUtil.getInstance()
       var downInfo: DownInfo? = null
       try {
           downInfo = db.queryDownBy(chapterId.toLong())
           LogUtil.logChunked("这是播放器正在查询是否有匹配下载数据：$downInfo")
       }catch (e:Exception){

       }
       if(downInfo!=null&&downInfo.state == DownState.FINISH){
           PlayNotification.playParams.url = downInfo.savePath
       }
       db.close()
   }

   /**
    * position is the index of the current chapter, and the entry at position - 1 is loaded, so
    * callers must pass position of 1 or more (onPlayPrevious checks i > 0). details is non-null
    * because onInitDatePlayAudio sets it on every entry. The response then sees a new chapterId
    * and starts playback.
    */
   fun onUpSongData(position:Int){
        playParams.playRecy.get(position-1).let {
            PlayNotification.playParams.title = it.title
            PlayNotification.playParams.time = it.audioTime
            PlayNotification.playParams.course_name = it.details!!.course_title
            PlayNotification.playParams.pic = it.details!!.course_masterImgUrl
            PlayNotification.playParams.url = it.audioUrl
            playParams = PlayNotification.playParams
            chapterId = it.id.toString()
            seekPosition = 0
            mPresenter.requestPlayInfo(chapterId, "1")
        }
    }

    /**
     * Walks the playlist for the current chapterId, and isFinsh stops work after the first match.
     * courseFlag 0 plays freely. Flag 1 needs a purchase, isVip 1, or a trial previous entry when
     * isVip is -1, 0 or 2. Flag 2 needs a purchase or a trial entry. For example, with ids [5, 8,
     * 9], chapterId "8", flag 2, not bought and entry 5 a trial, it calls onUpSongData(1) and
     * plays 5.
     */
    override fun onPlayPrevious() {
        //上一首
        //判断播放列表是否为空
        if(playParams.playRecy.isNotEmpty()){
            var isFinsh = false
            for(i in 0..(playParams.playRecy.size-1)){
                if(!isFinsh){
                    if(chapterId==playParams.playRecy.get(i).id.toString()){
                        if(i>0){
                            //触发上一首
                            when(playInfoData.courseFlag){
                                0 -> {
                                    onUpSongData(i)
                                }
                                1 ->{
                                    if(playInfoData.isBuy){
                                        onUpSongData(i)
                                    }else{
                                        var isVip = this.createDialogBuilder().getInt(StorageKeys.isVip)
                                        when(isVip){
                                            -1,0,2 ->{
                                                //不是会员
                                                if(playParams.playRecy[i-1].isTry == 1){
                                                    //可以听
                                                    onUpSongData(i)
                                                }else{
                                                    //吊起购买课程
                                                    showBuyDialog(playInfoData.courseId.toString())
                                                    RxUtil.post("2131363917")
                                                }
                                            }
                                            1 ->{
                                                //是会员
                                                onUpSongData(i)
                                            }
                                            else -> continue
                                        }
                                    }

                                }
                                2 ->{
                                    if(playInfoData.isBuy){
                                        onUpSongData(i)
                                    }else{
                                        if(playParams.playRecy[i-1].isTry == 1){
                                            //可以听
                                            onUpSongData(i)
                                        }else{
                                            //吊起购买课程
                                            showBuyDialog(playInfoData.courseId.toString())
                                            RxUtil.post("2131363917")
                                        }
                                    }
                                }
                                else -> continue
                            }

                        }else{
                            // The current chapter is first in the list, so there is nothing before
                            // it.
                            RxUtil.post("2131363917")
                            ToastHelper.showText("没有上一首了")
                        }
                        isFinsh = true
                    }else{
                        LogUtil.logChunked("阿杰播放器查找上一首中")

                    }
                }
            }
        }else{
            RxUtil.post("2131363917")
            ToastHelper.showText("播放列表为空")
        }

    }

   /**
    * Rebuilds the list with the header always first. An error shows only the error row, flagged
    * true. Otherwise it adds course data, syncing courseId from playParams, which must be numeric
    * for toInt. It then adds each recommendation tagged pos 0, 1, 2 and so on, or an error row
    * flagged false when there are none. For example, three recommendations give header, data,
    * rec0, rec1, rec2, with the recommendations laid out two per row.
    */
   fun onDataBingRefresh(isError:Boolean){
       items.clear()
       playInfoResult.audioType = audioType
       items.add(playInfoResult)
       if(isError){
           playInfoError.error = true
           items.add(playInfoError)
       }else{
           if(playParams.courseId.isNotEmpty())
             playInfoData.courseId = playParams.courseId.toInt()
           items.add(playInfoData)
           if(playInfoData.recommendCourses!=null){
               var index = 0
               playInfoData.recommendCourses!!.items.forEach {
                   it.run {
                       pos = index
                       index++
                       items.add(this)
                   }
               }
           }else{
               playInfoError.error = false
               items.add(playInfoError)
           }

       }
       adapter?.items = items
       adapter?.notifyDataSetChanged()
       isFristRx = true
       isRegister = true
    }

    /**
     * Same search as onPlayPrevious, but a purchase lets every course flag through first, and flag
     * 2 otherwise needs a trial next entry. For example, with ids [5, 8, 9] and chapterId "9", i
     * is 2 and size 3 is not greater than 3, so it shows "没有下一首了". An empty playlist only shows a
     * toast and posts no string event.
     */
    override fun onPlayNextSong() {
        if(playParams.playRecy.isNotEmpty()){
            var isFinsh = false
            for(i in 0..(playParams.playRecy.size-1)){
                if(!isFinsh&&chapterId==playParams.playRecy.get(i).id.toString()){
                    if(playParams.playRecy.size>(i+1)){
                        //触发下一首操作
                        if(playInfoData.isBuy){
                            onNextSongData(i)
                        }else{
                            when(playInfoData.courseFlag){

                                0 ->{
                                    onNextSongData(i)
                                }
                                1 ->{
                                    var isVip = this.createDialogBuilder().getInt(StorageKeys.isVip)
                                    when(isVip){
                                        -1,0,2 ->{
                                            //不是会员
                                            if(playParams.playRecy[i+1].isTry == 1){
                                                //可以听
                                                onNextSongData(i)
                                            }else{
                                                //吊起购买课程
                                                showBuyDialog(playInfoData.courseId.toString())
                                                RxUtil.post("2131363917")
                                            }
                                        }
                                        1 ->{
                                            //是会员
                                            onNextSongData(i)
                                        }
                                        else -> continue
                                    }
                                }
                                2 ->{
                                    if(playParams.playRecy[i+1].isTry == 1){
                                        //可以听
                                        onNextSongData(i)
                                    }else{
                                        //吊起购买课程
                                        showBuyDialog(playInfoData.courseId.toString())
                                        RxUtil.post("2131363917")
                                    }
                                }
                                else -> continue
                            }
                        }

                    }else{
                        RxUtil.post("2131363917")
                        ToastHelper.showText("没有下一首了")
                    }
                    isFinsh = true
                }
            }
        }else{
            ToastHelper.showText("播放列表为空")
        }

    }
   /**
    * Loads the entry at position + 1, so callers must ensure position + 1 < size, as
    * onPlayNextSong checks. Playback then starts through the play-info response for the new
    * chapterId.
    */
   fun onNextSongData(position:Int){
        playParams.playRecy.get(position+1).let {
            PlayNotification.playParams.title = it.title
            PlayNotification.playParams.time = it.audioTime
            PlayNotification.playParams.course_name = it.details!!.course_title
            PlayNotification.playParams.pic = it.details!!.course_masterImgUrl
            PlayNotification.playParams.url = it.audioUrl
            playParams = PlayNotification.playParams
            chapterId = it.id.toString()
            seekPosition = 0
            mPresenter.requestPlayInfo(chapterId, "1")
        }
    }



}

/*
 * Renders one audio chapter row of a course catalog in a multitype RecyclerView list and decides,
 * from the course type, purchase state and stored VIP value, whether taps play the chapter,
 * download it or open a buy dialog. On each bind the holder looks up a stored download record for
 * the chapter or builds a fresh DownInfo task, then sets the download icon, progress ring and
 * click handlers to match. downloadClick turns taps into commands posted on the RxUtil bus as a
 * DownloadConfig.DownloadMutlitype with a numeric action code and the task. A row receives live
 * progress only while its downloadCallback is the one registered with the DownloadHelper
 * singleton. Play icons follow the shared PlayNotification.playParams object and are refreshed by
 * string events that each holder observes through its own CompositeDisposable, nested inside the
 * adapter's.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.download_service.DownloadConfig
import com.obviren.university.app.app.download_service.DownloadHelper
import com.obviren.university.app.app.download_service.DownloadListener
import com.obviren.university.app.app.play.JMPlay.JMPlayAudioActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsCatalogBean
import com.obviren.university.app.app.tab.my.person_account.cash_register.CashRigisterActivity
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessCallback
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog
import com.obviren.university.app.rxdownload.download.DownInfo
import com.obviren.university.app.rxdownload.download.DownState
import com.obviren.university.app.rxdownload.download.bean.downInfo.DownInfoResult
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.formatDuration
import com.obviren.university.app.util.getNetworkType
import com.obviren.university.app.util.kotlin.start
import com.obviren.university.app.util.video.StoragePaths
import com.obviren.university.app.view.RoundProgressBar
import com.obviren.university.app.view.dialog.exit.ExitDialog
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback

import io.reactivex.disposables.CompositeDisposable

import java.io.File

import me.drakeet.multitype.ItemViewBinder

/**
 * Binds audio chapter rows. The same disposable is handed to every holder on each bind, and each
 * holder keeps a single event observer inside it.
 */
class TableContentAudio(var disposable: CompositeDisposable) : ItemViewBinder<CourseDetailsCatalogBean, TableContentAudio.ViewHolder>() {
    /**
     * Hands the adapter-wide disposable to the holder so the holder can nest its own observer
     * group inside it and replace that group on each bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: CourseDetailsCatalogBean) {
        holder.bind(item,disposable)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return ViewHolder(inflater.inflate(R.layout.item_course_detail_table_content_vh_audio, parent, false))
    }

    /*
    * holder
    * */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Taken from the row view and used for dialogs, stored preferences and starting
         * activities.
         */
        var context: Context = itemView.context
        var subTitle: TextView = itemView.findViewById(R.id.item_audio_sub_title)//标题
        var auditionText: TextView = itemView.findViewById(R.id.item_audio_audition_tv)//试听文字
        var subText: TextView = itemView.findViewById(R.id.item_audio_sub_tv)//文字

        var downLayout: LinearLayout = itemView.findViewById(R.id.item_audio_down_layout)//下载
        var downImage: ImageView = itemView.findViewById(R.id.item_audio_down_layout_img)//下载
        var progressBar: RoundProgressBar = itemView.findViewById(R.id.item_audio_down_layout_progress)//下载中
        var playLayout: LinearLayout = itemView.findViewById(R.id.item_audio_play_layout)//播放
        var playImage: ImageView = itemView.findViewById(R.id.item_audio_play_layout_img)//播放


        /**
         * Set only in startPlayer, so it stays empty until this holder has started playback;
         * initRx compares the playing chapter against it to show a finished download.
         */
        var chapterId = ""
        var downInfoResult: DownInfoResult? = null//存储数据库实体类(下载课程专用)
        /**
         * Download record for the chapter on this row, either read from the database or built in
         * bindDownloadState. It is set back to null once a finished download has been saved, so
         * reads must allow for null.
         */
        var task: DownInfo? = null
        val dbUtil: DownloadDbUtil by lazy { DownloadDbUtil.getInstance() }
        /**
         * Codes read by downloadClick: 0 means idle, 1 means downloading or waiting (a tap
         * pauses), 2 means paused (a tap resumes).
         */
        var downloadState = 0//下载状态
        var isDownloadComplete = false
        /**
         * This holder's own observer group, kept so the next bind can dispose it; at most one is
         * held at a time.
         */
        private var rxDisposable: CompositeDisposable? = null

        /**
         * Receives service events only while DownloadHelper's downloadInterface is this exact
         * object; bind compares by identity to release it when the row shows another chapter.
         */
        var downloadCallback: DownloadListener = object : DownloadListener {
            override fun onStart() {
                LogUtil.logChunked("提示冷冰冰:开始下载$task")
                // Shows the progress ring and sets state 1, so the next tap on the download button
                // sends a pause.
                downImage.visibility = View.VISIBLE
                progressBar.visibility = View.VISIBLE//进度条
                downloadState = 1//downloading
            }

            override fun onError(e: Throwable?) {
                LogUtil.logChunked("提示冷冰冰：失败$e")
                downImage.visibility = View.VISIBLE
                progressBar.visibility = View.GONE//进度条
                // Restores the plain download icon and re-enables both controls so the user can
                // retry, records the failure through markError, and returns to state 0.
                downImage.setImageResource(R.mipmap.icon_course_details_play_dow)//下载
                downImage.isEnabled = true
                downLayout.isEnabled = true
                dbUtil.markError(task)
                downloadState = 0
            }

            override fun onProgress(curByte: Long, totalByte: Long, curSpeed: Double, progress: Double) {
                // Both values are byte counts converted to Int; for example a 5 MiB file gives max
                // 5242880, and progress rises toward it as curByte grows.
                progressBar.max = totalByte.toInt()
                progressBar.progress = curByte.toInt()//已下载字节
                downloadState = 1
            }

            override fun onComplete() {
                LogUtil.logChunked("提示冷冰冰：下载结束${task?.chapterId}")
                downImage.visibility = View.VISIBLE
                progressBar.visibility = View.GONE//进度条
                downImage.setImageResource(R.mipmap.icon_course_details_play_dow_success)//下载
                // Both controls are disabled so a finished chapter cannot be queued again from
                // this row.
                downImage.isEnabled = false
                downLayout.isEnabled = false
                isDownloadComplete = true//true完成下载
                downloadState = 0
                // Refreshes the database helper, then drops the task reference so this holder no
                // longer points at the finished record.
                if(task != null){
                    dbUtil.refresh()
                    task = null
                }
            }

            override fun onStop() {
                // Only resets the state code; the icon and progress ring stay as they were.
                downloadState = 0
                LogUtil.logChunked("提示冷冰冰：停止")

            }

            override fun onPause() {
                LogUtil.logChunked("提示冷冰冰等待：等待${task?.chapterId}")//等待
                // Keeps the ring visible but leaves downloadState unchanged.
                downImage.visibility = View.VISIBLE
                progressBar.visibility = View.VISIBLE//进度条

            }

            override fun onResume() {
                LogUtil.logChunked("提示冷冰冰：暂停")
                // Sets state 2, so the next tap on the download button posts the resume code 5.
                downloadState = 2
            }

            override fun onStatusChanged(info: DownInfo) {
                LogUtil.logChunked("提示冷冰冰：下载完成/文件地址->${info.savePath}")
                // Only posts a fixed string on the RxUtil bus for other subscribers; the observer
                // in initRx reacts to different strings.
                RxUtil.post("2131362610")
            }

        }

        /**
         * 初始化事件
         * */
        private fun initRx(bean: CourseDetailsCatalogBean,disposable: CompositeDisposable){
            // Disposes the observer from the previous bind and removes it from the shared group. A
            // recycled holder would otherwise keep reacting for its old chapter, and the shared
            // group would grow on every bind; delete removes without disposing, hence the explicit
            // dispose first.
            rxDisposable?.let { it.dispose(); disposable.delete(it) }
            val rowDisposable = CompositeDisposable()
            rxDisposable = rowDisposable
            // Nesting means that disposing the adapter's group also ends this row's observer.
            disposable.add(rowDisposable)
            // Receives every String event posted on the bus; bean is the item captured at this
            // bind, so checks refer to the chapter currently shown.
            RxUtil.observe(String::class.java,rowDisposable){
                when(it){
                    // The play-state key is the decimal string of a resource id. Only the chapter
                    // matching playParams.chapterId can show the pause icon (isPlay 2); every
                    // other row is reset to the play icon, so at most one row looks active.
                    R.id.activity_play.toString() -> {
                        if(PlayNotification.playParams.chapterId == bean.id.toString()){
                            when(PlayNotification.playParams.isPlay){
                                0 -> {
                                    playImage.setImageResource(R.mipmap.icon_course_details_play)
                                }
                                1 -> {
                                    playImage.setImageResource(R.mipmap.icon_course_details_play)
                                }
                                else -> {
                                    playImage.setImageResource(R.mipmap.icon_course_details_play_paus)
                                }
                            }
                        }else{
                            playImage.setImageResource(R.mipmap.icon_course_details_play)
                        }
                    }
                }
                // Compares against chapterId, which only startPlayer sets, so only the row that
                // started playback from this holder switches to the completed-download look.
                if(it.equals("2131362609")){
                    if(PlayNotification.playParams.chapterId == chapterId){
                        downImage.visibility = View.VISIBLE
                        progressBar.visibility = View.GONE//进度条
                        downImage.setImageResource(R.mipmap.icon_course_details_play_dow_success)//下载
                        downImage.isEnabled = false
                        downLayout.isEnabled = false
                        isDownloadComplete = true//true完成下载
                        downloadState = 0
                    }
                }
            }
        }

        /*
        *未购买课程点击弹框
        * */
        private fun showBuyDialog(bean: CourseDetailsCatalogBean){
            // The dialog is shown before its callback is assigned; the callback handles both
            // closing and buying.
            val dialog = TopUpSuccessDialog(context, R.mipmap.icon_course_no_buy,"未购买该课程","购买后学习全部内容","立即购买")
            dialog.show()
            dialog.callback = object : TopUpSuccessCallback {
                override fun onClose() {
                    dialog.dismiss()
                }

                override fun onConfirm() {
                    dialog.dismiss()
                    // A non-empty stored token counts as logged in. That case posts one event and
                    // opens the cash register with the course id and buy price; otherwise a
                    // different event is posted and no activity starts.
                    if(context.createDialogBuilder().getString(StorageKeys.token).isNotEmpty()){//如果已登录
                        RxUtil.post("2131362611")
                        context.start(CashRigisterActivity::class.java,
                                ZDActivity.key1 to bean.details.course_id.toString(),
                                ZDActivity.key2 to bean.details.course_buyPrice)
                    }else{
                        RxUtil.post("2131362384")
                    }

                }
            }
        }

        /*
        * 下载状态处理
        * */
        private fun bindDownloadState(bean: CourseDetailsCatalogBean) {
            // Looks up a stored download by chapter id; a non-null result means the chapter has
            // been queued, started or finished before.
            task = dbUtil.queryDownInfo(bean.id)
            if(task != null){
                // Points the stored task at the helper's shared callback, not this holder's
                // downloadCallback.
                task?.listener = DownloadHelper.getInstance().callback
                // Re-enables the controls and clears the completed flag before the state switch,
                // because a recycled holder may still hold a finished chapter's disabled look; the
                // FINISH branch disables them again.
                downImage.isEnabled = true
                downLayout.isEnabled = true
                isDownloadComplete = false
                // Maps the stored state to downloadState: START, DOWN and WAIT give 1, PAUSE gives
                // 2, and STOP, ERROR, FINISH and any other value give 0. STOP and ERROR leave the
                // icon and ring untouched.
                when(task?.state){
                    DownState.START -> {
                        downloadState = 1//downloading
                        LogUtil.logChunked("提示adapter：起始状态")
                        downImage.visibility = View.VISIBLE
                        // The ring's progress is restored from the bytes already read; its max is
                        // not set in this method.
                        progressBar.progress = task!!.readLength.toInt()//已下载字节
                        progressBar.visibility = View.VISIBLE//进度条
                    }
                    DownState.PAUSE -> {
                        downloadState = 2
                        LogUtil.logChunked("提示adapter：暂停中")
                        downImage.visibility = View.VISIBLE
                        progressBar.progress = task!!.readLength.toInt()//已下载字节
                        progressBar.visibility = View.VISIBLE//进度条
                        downImage.setImageResource(R.mipmap.icon_course_details_play)//播放
                    }
                    DownState.DOWN -> {
                        downloadState = 1//downloading
                        LogUtil.logChunked("提示adapter：继续下载")
                        downImage.visibility = View.VISIBLE
                        progressBar.progress = task!!.readLength.toInt()//已下载字节
                        progressBar.visibility = View.VISIBLE//进度条
                    }
                    DownState.STOP -> {
                        downloadState = 0
                        LogUtil.logChunked("提示adapter：下载停止")
                    }
                    DownState.ERROR -> {
                        downloadState = 0
                        LogUtil.logChunked("提示adapter：下載錯誤")
                    }
                    DownState.FINISH -> {
                        downloadState = 0
                        LogUtil.logChunked("提示adapter：下载完成")
                        // Points both the shared play URL and the bean's audioUrl at the local
                        // file, so a later startPlayer for this row plays the downloaded copy.
                        PlayNotification.playParams.url = task!!.savePath//音频文件播放路径
                        bean.audioUrl = task!!.savePath//音频文件地址
                        downImage.setImageResource(R.mipmap.icon_course_details_play_dow_success)
                        downImage.isEnabled = false
                        downLayout.isEnabled = false
                        isDownloadComplete = true//true完成下载
                        if(task != null){
                            // Saves and refreshes the finished record, then drops the task, so a
                            // tap on this row cannot send it again.
                            dbUtil.saveDownInfo(task)
                            dbUtil.refresh()
                            task = null
                        }
                    }
                    DownState.WAIT -> {
                        downloadState = 1
                        LogUtil.logChunked("提示冷冰冰等待：等待1111")
                        downImage.visibility = View.VISIBLE
                        progressBar.progress = task!!.readLength.toInt()//已下载字节
                        progressBar.visibility = View.VISIBLE//进度条
                    }
                    else -> {
                        // Covers a null or unlisted state: the row falls back to the network URL
                        // and offers a fresh download.
                        downloadState = 0
                        LogUtil.logChunked("提示adapter:数据库：else")
                        PlayNotification.playParams.url = bean.audioUrl//音频文件播放路径
                        downImage.setImageResource(R.mipmap.icon_course_details_play_dow)
                        downImage.isEnabled = true
                        downLayout.isEnabled = true
                        isDownloadComplete = false
                    }
                }
            }else{
                // With no stored record the row is reset to idle and the shared play URL is set to
                // the network address.
                PlayNotification.playParams.url = bean.audioUrl//音频文件播放路径
                downImage.setImageResource(R.mipmap.icon_course_details_play_dow)
                downImage.isEnabled = true
                downLayout.isEnabled = true
                progressBar.progress = 0
                progressBar.visibility = View.GONE
                isDownloadComplete = false
                downloadState = 0

                /* 下载相关操作 */
                val file = File(StoragePaths.audioDir, "ilove${bean.id}" + ".mp3")
                // Builds a task in memory only (nothing is saved here) so downloadClick has
                // something to send; the fields copied from the bean describe the chapter in the
                // download records.
                task = DownInfo(bean.audioUrl)
                task!!.id = bean.id.toLong()
                task!!.setUpdateProgress(true)
                task!!.savePath = file.absolutePath
                task!!.infoId = bean.details.course_id.toLong()//课程id
                task!!.chapterId = bean.id//章节id
                task!!.sort = bean.sort//章节顺序
                task!!.`try` = bean.isTry//可否试听(1表示可)
                task!!.title = bean.title//章节名称
                task!!.studyTotal = bean.studyTotal//学习人数
                task!!.releaseTime = bean.releaseTime//章节上传时间
                task!!.audioUrl = bean.audioUrl//音频链接
                task!!.audioTime = bean.audioTime//音频时长
                task!!.collection = bean.is_Collection//是否收藏
                task!!.audioSize = bean.audioSize//音频大小
                task!!.listener = DownloadHelper.getInstance().callback
            }
        }

        /**
         * 开始下载(已有任务下载时进入等待)
         * result:entity实体类
         * courseId:课程id
         * */
        fun startDownload(result: DownInfoResult?,courseId: Long){
            // When nothing is downloading, this holder registers its own callback to receive
            // progress and posts action 2 to start. Otherwise it posts action 4 to queue the task
            // without registering, so this row shows only the bytes already read.
            val isHasTask = DownloadHelper.getInstance().hasDownloadingTask()
            if(!isHasTask){
                LogUtil.logChunked("谁下载谁接收service下载回调${task?.chapterId}")
                DownloadHelper.getInstance().registerDownloadInterface(downloadCallback)
                RxUtil.post(DownloadConfig.DownloadMutlitype(2,task,
                    courseId, result))//开始下载
            }else{
                LogUtil.logChunked("等待下载不接收service下载回调${task?.chapterId}")
                RxUtil.post(DownloadConfig.DownloadMutlitype(4,task,
                    courseId, result))//等待下载
                downImage.visibility = View.VISIBLE
                // Uses task!! here, so this branch expects bindDownloadState to have left a task
                // on the row.
                progressBar.progress = task!!.readLength.toInt()//已下载字节
                progressBar.visibility = View.VISIBLE//进度条
            }
        }


        /**
         * downImage处理
         * */
        private fun downloadClick(item: CourseDetailsCatalogBean){
            // Dispatches on the state code; values other than 0, 1 and 2 do nothing.
            when(downloadState){
                0 -> {//非下载状态
                    // Looks up stored course info by course id. When none exists, the new result
                    // is filled from the item's course details; when a record exists, the freshly
                    // created, unfilled result is what gets posted.
                    downInfoResult = dbUtil.queryDownInfoResult(item.details.course_id)
                    var result =  DownInfoResult()
                    if(downInfoResult == null){
                        result.id = item.details.course_id.toLong()//课程id
                        result.imgUrl = item.details.course_masterImgUrl//课程封面
                        result.title= item.details.course_title//课程名称
                        result.subTitle = item.details.course_subhead//课程副标题
                        result.tName = item.details.course_tName//讲师名字
                        result.tPosition = item.details.course_tTitle//讲师位置
                        LogUtil.logChunked("艾洛检查下载是否已存在课程信息：" + downInfoResult + "不存在重写赋值")
                    }else{
                        LogUtil.logChunked("艾洛检查下载是否已存在课程信息：" + downInfoResult + "存在")
                    }
                    // An empty audio URL stops the download with a toast; when task is null this
                    // check is skipped.
                    task?.let {
                        if(it.audioUrl.isEmpty()){//如果音频地址为空，返回
                            ToastHelper.showText("章节数据音频文件异常")
                            return
                        }
                    }
                    // When the stored wifiDownPrompt flag is false, the download starts at once.
                    // When it is true, the network type decides: 1 downloads, 2 asks first,
                    // anything else shows a toast.
                    if(!context.createDialogBuilder().getBoolean(StorageKeys.wifiDownPrompt)){
                        startDownload(result,item.details.course_id.toLong())
                    }else{
                        when(getNetworkType()){//判断网络状态
                            1 -> {   startDownload(result,item.details.course_id.toLong()) }
                            2 -> {//4g下载
                                val dialog = ExitDialog(context,"当前网络环境为非wifi状态，确定要继续下载吗？")
                                dialog.show()
                                // In this dialog, onCancel is the path that writes the
                                // wifiNewPrompt flag and starts the download, while onConfirm only
                                // closes the dialog.
                                dialog.callback = object:ExitDialogCallback{
                                    override fun onCancel() {
                                        context.createDialogBuilder().putBoolean(StorageKeys.wifiNewPrompt,false)
                                        startDownload(result,item.details.course_id.toLong())
                                        dialog.dismiss()
                                    }

                                    override fun onConfirm() {
                                        dialog.dismiss()
                                    }

                                }
                            }
                            else -> {
                                ToastHelper.showText("请检查网络")
                            }
                        }
                    }
                }
                1 -> {//下载状态
                    // Swaps the icon at once and posts action 6 to pause; downloadState is not
                    // changed here and only moves when a callback reports.
                    downImage.setImageResource(R.mipmap.icon_course_details_play)
                    RxUtil.post(DownloadConfig.DownloadMutlitype(6,task))//暂停下载
                }
                2 -> {//暂停状态
                    // Posts action 5 to resume; as with pausing, the state code waits for a
                    // callback.
                    downImage.setImageResource(R.mipmap.icon_course_details_play_dow)
                    RxUtil.post(DownloadConfig.DownloadMutlitype(5,task))//继续下载
                }
            }

        }


        /**
         * 音频播放/试听公用
         * */
        private fun startPlayer(bean: CourseDetailsCatalogBean){
            // Fills the shared playParams with this chapter's details and course summary before
            // posting an event and opening the player, so the player reads the values of the row
            // tapped last.
            PlayNotification.playParams.url = bean.audioUrl//音频文件播放路径
            PlayNotification.playParams.title = bean.title//章节名称
            PlayNotification.playParams.time = bean.audioTime//音频时长
            PlayNotification.playParams.course_name = bean.details.course_title//课程名字
            PlayNotification.playParams.pic = bean.details.course_masterImgUrl//图片
            PlayNotification.playParams.courseId = bean.details.course_id.toString()//课程id
            val result = DownInfoResult()//课程简介
            result.id = bean.details.course_id.toLong()//课程id
            result.imgUrl = bean.details.course_masterImgUrl//课程封面
            result.title= bean.details.course_title//课程名称
            result.subTitle = bean.details.course_subhead//课程副标题
            result.tName = bean.details.course_tName//讲师名字
            result.tPosition = bean.details.course_tTitle//讲师位置
            PlayNotification.playParams.courseResult = result
            // Records the chapter on this holder so the completion event in initRx can match it.
            chapterId = bean.id.toString()//章节id
            RxUtil.post("2131362605")
            // Passes the chapter id as key3 to the audio player activity.
            context.start(JMPlayAudioActivity::class.java, ZDActivity.key3 to bean.id.toString())
        }

        /**
         * Order matters: release the callback if this holder moves to another chapter, set texts
         * and icons, pick handlers by access, replace the observer, then register for progress
         * when the item is the active download.
         */
        fun bind(item: CourseDetailsCatalogBean,disposable: CompositeDisposable) {
            // A holder that takes the running download's progress gives it up when it is rebound
            // to another chapter.
            if(DownloadHelper.getInstance().downloadInterface == downloadCallback && task?.chapterId != item.id){
                DownloadHelper.getInstance().clearDownloadInterface(null)
            }
            //===============通用标题===============
            subTitle.text = item.sort.toString() + " | " + item.title//标题
            // Shows the formatted duration, then the study count with a fixed suffix, for example
            // "<duration> | 120人加入学习".
            subText.text = formatDuration(item.audioTime,true)+ " | " +
                "${item.studyTotal}人加入学习  "

            //===============播放图片===============
            val playPara = PlayNotification.playParams
            // Uses the same rule as initRx: only the playing chapter with isPlay 2 shows the pause
            // icon.
            if(playPara.chapterId == item.id.toString()){
                if(playPara.isPlay == 2){
                    playImage.setImageResource(R.mipmap.icon_course_details_play_paus)
                }else{
                    playImage.setImageResource(R.mipmap.icon_course_details_play)
                }
            }else{
                playImage.setImageResource(R.mipmap.icon_course_details_play)
            }

            //====================进度条====================
            progressBar.setTextColor(context.resources.getColor(R.color.color_theme))
            progressBar.setTextSize(30f)
            progressBar.setRoundWidth(7f)
            progressBar.setCircleColor(context.resources.getColor(R.color.color_gray_f3))
            progressBar.setCircleProgressColor(context.resources.getColor(R.color.color_theme))//进度条颜色

            // course_flag 0 is free, 1 is members and 2 is paid. Rows without access skip
            // bindDownloadState, so task and downloadState keep what the previous bind set, but
            // all three clicks then go to showBuyDialog and downloadClick never reads them.
            when (item.details.course_flag) {
                0 -> {//免费课程
                    auditionText.visibility = View.GONE
                    bindDownloadState(item)
                    playLayout.setOnClickListener { startPlayer(item) }
                    itemView.setOnClickListener { startPlayer(item) }
                    downLayout.setOnClickListener { downloadClick(item) }
                }
                1 -> {//会员课程
                    if(item.details.course_isBuy){//已购买
                        auditionText.visibility = View.GONE
                        bindDownloadState(item)
                        playLayout.setOnClickListener { startPlayer(item) }
                        itemView.setOnClickListener { startPlayer(item) }
                        downLayout.setOnClickListener { downloadClick(item) }
                    }else{//没有购买
                        // A stored isVip of 0, -1 or 2 is treated as not a member and 1 as a
                        // member. Any other value matches no branch, so listeners and the audition
                        // label keep what the previous bind set.
                        when (context.createDialogBuilder().getInt(StorageKeys.isVip)) {
                            0,-1,2 -> {//未登录或者不是会员
                                // An unbought chapter with isTry 1 shows the audition label and
                                // gets full play and download handlers; any other value routes
                                // every tap to the buy dialog.
                                if(item.isTry == 1){//可试听
                                    auditionText.text = "试听"
                                    auditionText.visibility = View.VISIBLE
                                    bindDownloadState(item)
                                    playLayout.setOnClickListener { startPlayer(item) }
                                    itemView.setOnClickListener { startPlayer(item) }
                                    downLayout.setOnClickListener { downloadClick(item) }
                                }else{//不可试听
                                    auditionText.visibility = View.GONE
                                    playLayout.setOnClickListener { showBuyDialog(item) }
                                    itemView.setOnClickListener { showBuyDialog(item) }
                                    downLayout.setOnClickListener { showBuyDialog(item) }
                                }
                            }
                            1 -> {//会员
                                auditionText.visibility = View.GONE
                                bindDownloadState(item)
                                playLayout.setOnClickListener { startPlayer(item) }
                                itemView.setOnClickListener { startPlayer(item) }
                                downLayout.setOnClickListener { downloadClick(item) }
                            }
                        }
                    }
                }
                2 -> {//付费课程
                    LogUtil.logChunked("音频章节类型付费课程")
                    // Bought paid courses get the same handlers as free ones; unbought ones depend
                    // only on isTry, with no VIP check.
                    if(item.details.course_isBuy){//已购买
                        LogUtil.logChunked("音频章节类型付费课程已购买")
                        auditionText.visibility = View.GONE
                        bindDownloadState(item)
                        playLayout.setOnClickListener { startPlayer(item) }
                        itemView.setOnClickListener { startPlayer(item) }
                        downLayout.setOnClickListener { downloadClick(item) }
                    }else{//没有购买
                        LogUtil.logChunked("音频章节类型付费课程未购买")
                        if(item.isTry == 1){//可试听
                            LogUtil.logChunked("音频章节类型付费课程未购买可试听")
                            auditionText.text = "试听"
                            auditionText.visibility = View.VISIBLE
                            bindDownloadState(item)
                            playLayout.setOnClickListener { startPlayer(item) }
                            itemView.setOnClickListener { startPlayer(item) }
                            downLayout.setOnClickListener { downloadClick(item) }
                        }else{//不可试听
                            LogUtil.logChunked("音频章节类型付费课程未购买不可试听")
                            auditionText.visibility = View.GONE
                            playLayout.setOnClickListener { showBuyDialog(item) }
                            itemView.setOnClickListener { showBuyDialog(item) }
                            downLayout.setOnClickListener { showBuyDialog(item) }
                        }
                    }
                }
            }
            // This runs on every bind and replaces this holder's previous observer.
            initRx(item,disposable)//初始化事件

            /**
             * 当前谁正在下载(剩余进度条进度)--绑定适配器
             * */
            if(item.isDownListener){
                // Runs after the release step at the top of bind, so a holder rebound to the
                // active download takes the progress callback back and the ring keeps moving.
                LogUtil.logChunked("我是当前正在下载的适配器，只有我一个" + item.id)
                DownloadHelper.getInstance().registerDownloadInterface(downloadCallback)
            }
        }

    }
}

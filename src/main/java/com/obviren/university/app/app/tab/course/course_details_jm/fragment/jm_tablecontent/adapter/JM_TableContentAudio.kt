/*
 * Binds one audio chapter row of a course catalog list. The row shows title, duration and learner
 * count, and decides from the course free flag, the stored VIP preference and the chapter's try
 * flag whether the chapter may be played and its download controls bound. setData drives each
 * bind: it fills the texts, calls bindDownloadState to load or build the chapter's DownInfo record
 * and reflect its state, and subscribes the holder to string events posted through RxUtil. The
 * holder fields downloadState, downloaded, listData and chapterId2 are shared by the bind code,
 * the click handlers, the download callback and that subscription. playAudio fills
 * AppState.PlayStatusHolder.params before it starts PlayAudioActivity.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent.adapter

import android.Manifest
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zd.university.library.AppLogger
import com.zd.university.library.HttpClient
import com.zd.university.library.ToastUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.AppConfig
import com.obviren.university.app.R
import com.obviren.university.app.app.login.select.LoginSelectActivity
import com.obviren.university.app.app.play.PlayAudioActivity
import com.obviren.university.app.app.tab.course.course_details_jm.JM_CourseDetailsCatalogBean
import com.obviren.university.app.app.tab.course.course_details_jm.dialog.vip.VipDialog
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.CheckoutVipActivity
import com.obviren.university.app.app.tab.my.setting.dialog.ConfirmDialog
import com.obviren.university.app.app.tab.my.setting.dialog.ConfirmDialogListener
import com.obviren.university.app.rxdownload.db.DbDownUtil
import com.obviren.university.app.rxdownload.download.DownInfo
import com.obviren.university.app.rxdownload.download.DownInfoResult.DownInfoResult
import com.obviren.university.app.rxdownload.download.DownState
import com.obviren.university.app.rxdownload.download.DownloadManager
import com.obviren.university.app.rxdownload.listener.DownloadCallback
import com.obviren.university.app.util.AppState
import com.obviren.university.app.util.video.StoragePaths
import com.obviren.university.app.util.formatAudioTime
import com.obviren.university.app.util.getNetworkType
import com.zd.university.library.rx.PermissionRequester
import com.obviren.university.app.view.RoundProgressBar
import com.obviren.university.app.view.ZDActivity
import io.reactivex.disposables.CompositeDisposable
import me.drakeet.multitype.ItemViewBinder
import org.jetbrains.anko.startActivity
import java.io.File

/**
 * Takes a shared CompositeDisposable and RxPermissions from its owner and passes both to each
 * holder on every bind. Row subscriptions therefore end up in the owner's disposable, and the
 * download click can ask for storage permission.
 */
class JM_TableContentAudio(var disposables: CompositeDisposable,
                           var permissions: RxPermissions)
    : ItemViewBinder<JM_CourseDetailsCatalogBean, JM_TableContentAudio.ViewHolder>() {

    /**
     * A recycled holder gets setData again, which rewrites its row state and replaces its event
     * subscription.
     */
    override fun onBindViewHolder(holder: JM_TableContentAudio.ViewHolder, item: JM_CourseDetailsCatalogBean) {
        holder.setData(item, disposables, permissions)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        return ViewHolder(inflater.inflate(R.layout.item_course_detail_table_content_vh_audio, parent, false))
    }

    /**
     * Holds the row views plus the mutable download and playback state of the chapter bound most
     * recently; holders are reused across chapters as the list scrolls.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        //标题
        var titleTv = itemView.findViewById<TextView>(R.id.item_audio_sub_title)
        //试听
        var auditionTv = itemView.findViewById<TextView>(R.id.item_audio_audition_tv)
        //内容
        var subTv = itemView.findViewById<TextView>(R.id.item_audio_sub_tv)
        //下载
        var downLayout = itemView.findViewById<LinearLayout>(R.id.item_audio_down_layout)
        //下载图片
        var downImg = itemView.findViewById<ImageView>(R.id.item_audio_down_layout_img)
        //进度
        var progressLayout = itemView.findViewById<RoundProgressBar>(R.id.item_audio_down_layout_progress)
        //播放
        var playLayout = itemView.findViewById<LinearLayout>(R.id.item_audio_play_layout)
        //播放图片
        var playImg = itemView.findViewById<ImageView>(R.id.item_audio_play_layout_img)

        /**
         * Singleton taken in bindDownloadState; the destroy event sets it to null, after which
         * every downloadManager?.start or pause call is skipped.
         */
        var downloadManager: DownloadManager? = null
        /**
         * The chapter's download record, either loaded from the database by chapter id or built in
         * memory for a chapter with no record; its callback is replaced on each bind.
         */
        var listData: DownInfo? = null
        /**
         * Assigned only inside bindDownloadState, so it is initialized only on holders whose
         * access branch has called that method at least once.
         */
        lateinit var dbUtil: DbDownUtil
        /**
         * Course-level record looked up by course id; null means the course is not stored yet,
         * which makes saveDownInfo save a new course row before the chapter.
         */
        var downInfo: DownInfoResult? = null
        /**
         * Becomes true when the record is FINISH, when onEnd fires or on the play-service download
         * event; playAudio hands it to the player as params.download.
         */
        var downloaded = false
        /**
         * Chapter id remembered by playAudio; the play-service download event only marks this row
         * downloaded when the playing chapter equals it.
         */
        var chapterId2 = ""
        //1：免费课程
        var free = 0
        //0：未下载，1：下载中，2：暂停
        var downloadState = 0
        var permissions: RxPermissions? = null
        /**
         * This holder's own subscription group, nested inside the shared disposables so it can be
         * torn down on rebind without touching other rows.
         */
        private var rowDisposables: CompositeDisposable? = null

        /**
         * Runs on every bind: sets texts, applies the access rule to the audition label and
         * download binding, sets the play icon from the global play status, and resubscribes to
         * events with this item captured.
         */
        fun setData(item: JM_CourseDetailsCatalogBean, disposables: CompositeDisposable,
                    permissions: RxPermissions) {
            val context = itemView.context
            this.permissions = permissions
            // details is force-unwrapped here and in most methods below, so a bean without details
            // throws on bind.
            this.free = if (item.details!!.course_isFree) {
                1
            } else {
                0
            }
            //标题
            titleTv.text = item.sort.toString() + " | " + item.title
            //内容
            subTv.text = formatAudioTime(item.audioTime, true) + " | " + item.studyTotal + "人加入学习"

            // Access order is free course, then VIP preference equal to 1, then try chapter.
            // Example: paid course, preference 0, isTry 1 shows the audition label and still binds
            // download state; isTry 0 binds nothing and only logs.
            if (free == 1) {
                auditionTv.visibility = View.GONE
                //下载
                bindDownloadState(item, downImg, downLayout, playLayout, progressLayout, context)
            } else {
                // The VIP flag is read from preferences on each check, never cached in the holder.
                if (HttpClient.getInstance(context).getInt(AppConfig.UserPrefs.vipKey()) == 1) {
                    auditionTv.visibility = View.GONE
                    //下载
                    bindDownloadState(item, downImg, downLayout, playLayout, progressLayout, context)
                } else {
                    if (item.isTry == 1) {
                        auditionTv.visibility = View.VISIBLE
                        //下载
                        bindDownloadState(item, downImg, downLayout, playLayout, progressLayout, context)
                    } else {
                        auditionTv.visibility = View.GONE
                        AppLogger.log("这个章节不能试听")
                    }
                }
            }

            //音频播放状态
            if (AppState.PlayStatusHolder.params.chapterId == item.id.toString()) {
                // For the chapter the player currently holds, isPlay 2 shows the pause icon; any
                // other value, or any other chapter, shows the play icon.
                if (AppState.PlayStatusHolder.params.isPlay == 2) {
                    playImg.setImageResource(R.mipmap.icon_course_details_play_paus)
                } else {
                    playImg.setImageResource(R.mipmap.icon_course_details_play)
                }
            } else {
                playImg.setImageResource(R.mipmap.icon_course_details_play)
            }
            // A row tap repeats the same three-step access check at click time, so a VIP change
            // since the bind is honoured; a denied tap only shows a toast.
            itemView.setOnClickListener {
                val isVip = HttpClient.getInstance(context).getInt(AppConfig.UserPrefs.vipKey())
                AppLogger.log("课程VIP:>>>>>>itemView--$isVip")
                if (free == 1) {
                    playAudio(context, item)
                } else {
                    if (isVip == 1) {
                        playAudio(context, item)
                    } else {
                        if (item.isTry == 1) {
                            playAudio(context, item)
                        } else {
                            AppLogger.log("课程VIP:>>>>>>itemView--$isVip")
                            ToastUtil.showIconToast(context, "您还未成为VIP", R.mipmap.icon_toast_wrong)
                        }
                    }

                }
            }
            // Each bind replaces this holder's previous handler, and the handler keeps this
            // bind's item. Events are plain strings made from resource ids, so each check
            // compares against R.id.*.toString().
            rowDisposables?.let {
                // delete removes the old group from the shared one without disposing it, so it is
                // disposed explicitly first; together this stops the earlier item's handler and
                // keeps the shared group from collecting dead groups.
                it.dispose()
                disposables.delete(it)
            }
            val rowSubscriptions = CompositeDisposable()
            rowDisposables = rowSubscriptions
            disposables.add(rowSubscriptions)
            // The handler captures this bind's item and context, which is why it must be replaced
            // whenever the holder is rebound.
            RxUtil.subscribe(String::class.java, rowSubscriptions) {
                // Play-state refresh only touches the row whose chapter matches the player's
                // current chapter.
                if (it == R.id.activity_play.toString()) {
                    //音频播放状态
                    if (AppState.PlayStatusHolder.params.chapterId == item.id.toString()) {
                        // isPlay 1 and 0 both show the play icon; any other value shows pause,
                        // matching the bind-time rule that 2 means pause.
                        if (AppState.PlayStatusHolder.params.isPlay == 1) {
                            playImg.setImageResource(R.mipmap.icon_course_details_play)
                        } else if (AppState.PlayStatusHolder.params.isPlay == 0) {
                            playImg.setImageResource(R.mipmap.icon_course_details_play)
                        } else {
                            playImg.setImageResource(R.mipmap.icon_course_details_play_paus)
                        }
                    }
                }
                // Destroy event: calls delete for this chapter's record and then clearAll, and
                // drops both references so later manager calls on this holder become no-ops.
                if (it == R.id.course_details_list_download_destroy.toString() && listData != null) {
                    dbUtil.delete(listData)
                    dbUtil.clearAll()
                    downloadManager = null
                    listData = null
                }
                // Every row with a live subscription handles this event on its own, each checking
                // the VIP flag again.
                if (it == R.id.course_details_download_all.toString()) {
                    val isVip = HttpClient.getInstance(context).getInt(AppConfig.UserPrefs.vipKey())
                    if (isVip == 1) {
                        //下载
                        checkDownloadRecord(item)
                    } else {
                        showVipDialog(context)
                    }
                }
                // Marks the row downloaded exactly as onEnd does, but only on the row that started
                // playback of the chapter now held by the player.
                if (it == R.id.course_details_download_play_service_id.toString() && AppState.PlayStatusHolder.params.chapterId == chapterId2) {
                    downImg.visibility = View.VISIBLE
                    progressLayout.visibility = View.GONE
                    downImg.setImageResource(R.mipmap.icon_course_details_play_dow_success)
                    downImg.isEnabled = false
                    downLayout.isEnabled = false
                    downloaded = true
                    downloadState = 0
                }
            }
        }

        /**
         * Confirm opens CheckoutVipActivity with checkout type "0" when a user token is stored,
         * otherwise the login selection screen; both buttons dismiss the dialog.
         */
        fun showVipDialog(context: Context) {
            val dialog = VipDialog(context, R.mipmap.icon_partner_invite_vip_illus_bg, "开通VIP会员", "才能继续学习后面精彩课程")
            dialog.show()
            dialog.setListener(object : ConfirmDialogListener {
                override fun onCancel() {
                    dialog.dismiss()
                }

                override fun onConfirm() {
                    // An empty stored token is taken to mean no user is logged in.
                    if (HttpClient.getInstance(context).getString(AppConfig.UserPrefs.userTokenKey()).isNotEmpty()) {
                        context.startActivity<CheckoutVipActivity>(
                                ZDActivity.checkoutTypeKey() to "0")
                    } else {
                        context.startActivity<LoginSelectActivity>()
                    }
                    dialog.dismiss()
                }
            })
        }

        /**
         * Styles the progress ring, loads the course and chapter records, attaches a callback,
         * maps the stored state to icons and manager calls, and finally sets the play and download
         * click listeners.
         */
        fun bindDownloadState(item: JM_CourseDetailsCatalogBean, downImg: ImageView,
                              downLayout: LinearLayout, playLayout: LinearLayout,
                              progressLayout: RoundProgressBar, context: Context) {
            progressLayout.setTextColor(context.resources.getColor(R.color.app_theme_color))
            progressLayout.textSize = 30f
            progressLayout.roundWidth = 7f
            progressLayout.setCircleColor(context.resources.getColor(R.color.gray_ffd8))
            progressLayout.circleProgressColor = context.resources.getColor(R.color.app_theme_color)
            //数据库
            dbUtil = DbDownUtil.getInstance()
            downloadManager = DownloadManager.getInstance()

            // Course lookup uses the course id, chapter lookup the chapter id; the chapter record
            // is the one whose state drives the branches below.
            downInfo = dbUtil.findByCourseId(item.details!!.course_id)
            listData = dbUtil.findByChapterId(item.id)
            //音频状态
            if (listData != null) {
                // Max and progress are only set when positive, so a record with size 0 keeps
                // whatever max the ring already had.
                if (listData!!.size.toInt() > 0) {
                    progressLayout.max = listData!!.size.toInt()
                }
                if (listData!!.progress.toInt() > 0) {
                    progressLayout.progress = listData!!.progress.toInt()
                }
                // A fresh callback bound to this bind's views replaces the one stored on the
                // record, so manager events update the views now on screen.
                listData!!.callback = createDownloadCallback(downImg, downLayout, progressLayout)
                when {
                    //开始下载状态
                    listData!!.state === DownState.START -> {
                        AppLogger.log("提示adapter：起始状态")
                        downImg.visibility = View.VISIBLE
                        progressLayout.progress = listData!!.progress.toInt()
                        progressLayout.visibility = View.VISIBLE
                        // With an empty audio URL the record is marked as failed, saved and the row
                        // is rebound from the database instead of starting the download.
                        if (listData!!.audioUrl.isNotEmpty()) {
                            downloadManager?.start(listData)
                        } else {
                            listData!!.state = DownState.ERROR
                            dbUtil.save(listData)
                            ToastUtil.showToast("章节数据音频文件异常")
                            // The record is now ERROR, so the nested call takes the ERROR branch,
                            // which saves and sets state 0 without recursing, ending after one
                            // level.
                            bindDownloadState(item, downImg, downLayout, playLayout, progressLayout, context)
                        }
                        downloadState = 1
                    }
                //                    开始下载停止状态
                    listData!!.state === DownState.PAUSE -> {
                        AppLogger.log("提示adapter：暂停中")
                        this.downloadState = 2
                        downImg.visibility = View.VISIBLE
                        progressLayout.progress = listData!!.progress.toInt()
                        progressLayout.visibility = View.VISIBLE
                        downImg.setImageResource(R.mipmap.icon_course_details_play)
                    }
                //                    继续下载
                    listData!!.state == DownState.DOWN -> {
                        downloadState = 1
                        AppLogger.log("提示adapter：继续下载")
                        AppLogger.log("提示adapter:张三数据库：其实这会还在后台下载")
                        downImg.visibility = View.VISIBLE
                        progressLayout.progress = listData!!.progress.toInt()
                        progressLayout.visibility = View.VISIBLE
                        if (listData!!.audioUrl.isNotEmpty()) {
                            downloadManager?.start(listData)
                        } else {
                            listData!!.state = DownState.ERROR
                            dbUtil.save(listData)
                            ToastUtil.showToast("章节数据音频文件异常")
                            bindDownloadState(item, downImg, downLayout, playLayout, progressLayout, context)
                        }
                    }
                //                    下载停止
                    listData!!.state == DownState.STOP -> {
                        downloadState = 0
                        AppLogger.log("提示adapter：下载停止")
                    }
                //                    下载错误
                    listData!!.state == DownState.ERROR -> {
                        downloadState = 0
                        AppLogger.log("提示adapter：下載錯誤")
                        dbUtil.save(listData)
                    }
                //                    下载完成
                    listData!!.state == DownState.FINISH -> {
                        downloadState = 0
                        AppLogger.log("提示adapter：下载完成")

                        AppLogger.log("提示adapter:张三数据库：FINISH")
                        //音频url赋值
                        AppState.PlayStatusHolder.params.url = listData!!.savePath
                        item.audioUrl = listData!!.savePath
                        downImg.setImageResource(R.mipmap.icon_course_details_play_dow_success)
                        downImg.isEnabled = false
                        downLayout.isEnabled = false
                        downloaded = true
                    }
                //                    等待
                    listData!!.state == DownState.WAIT -> {
                        AppLogger.log("提示张三等待：等待1111")
                        downImg.visibility = View.VISIBLE
                        progressLayout.progress = listData!!.progress.toInt()
                        progressLayout.visibility = View.VISIBLE
                        if (listData!!.audioUrl.isNotEmpty()) {
                            downloadManager?.start(listData)
                        } else {
                            dbUtil.save(listData)
                            ToastUtil.showToast("章节数据音频文件异常")
                        }
                        downloadState = 1
                    }
                //                  没有下载
                    else -> {
                        downloadState = 0
                        AppLogger.log("提示adapter:张三数据库：else")
                        //音频url赋值
                        AppState.PlayStatusHolder.params.url = item.audioUrl
                        downImg.setImageResource(R.mipmap.icon_course_details_play_dow)
                        downImg.isEnabled = true
                        downLayout.isEnabled = true
                        downloaded = false
                    }
                }

            } else {
                // No record yet: an in-memory DownInfo is built but not written here; it reaches
                // the database only when saveDownInfo calls update.
                AppState.PlayStatusHolder.params.url = item.audioUrl
                downImg.setImageResource(R.mipmap.icon_course_details_play_dow)
                downImg.isEnabled = true
                downLayout.isEnabled = true
                //没有下载
                //获取要下载文件的存放位置
                val file = File(StoragePaths.downloadDir, "zd${item.id}.mp3")
                listData = DownInfo(item.audioUrl)
                listData!!.id = item.id.toLong()
                listData!!.selected = true
                listData!!.savePath = file.absolutePath
                listData!!.courseId = item.details!!.course_id.toLong()
                //填充下载相关信息
                fillDownloadRecord(listData!!, item)
                //添加回调
                listData!!.callback = createDownloadCallback(downImg, downLayout, progressLayout)
            }
            //播放
            playLayout.setOnClickListener {
                // Same access rule as the row tap, checked again on each click.
                if (free == 1) {
                    playAudio(context, item)
                } else {
                    if (HttpClient.getInstance(context).getInt(AppConfig.UserPrefs.vipKey()) == 1) {
                        playAudio(context, item)
                    } else {
                        if (item.isTry == 1) {
                            playAudio(context, item)
                        } else {
                            ToastUtil.showIconToast(context, "您还未成为VIP", R.mipmap.icon_toast_wrong)
                        }
                    }
                }
            }
            //下载
            HttpClient.getInstance(context).getInt(AppConfig.UserPrefs.vipKey())
            // Asks for WRITE_EXTERNAL_STORAGE first; only result 1 continues, and other results do
            // nothing. Downloading then requires the VIP flag, so free or try access alone shows
            // the VIP dialog, and downloadState picks between starting, pausing and resuming.
            downLayout.setOnClickListener {
                val permissionss = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                val permissionRequester = PermissionRequester(context, permissions!!)
                permissionRequester.setCallback(object : PermissionRequester.PermissionCallback {
                    override fun onResult(result: Int) {
                        when (result) {
                            1 -> {
                                if (HttpClient.getInstance(context).getInt(AppConfig.UserPrefs.vipKey()) == 1) {
                                    if (downloadState == 0) {
                                        // The course is looked up again at click time because
                                        // another row may have stored it since this row was bound.
                                        downInfo = dbUtil.findByCourseId(item.details!!.course_id)
                                        val downInfo2 = DownInfoResult()
                                        // The course summary is filled only when the course is
                                        // missing; otherwise downInfo2 stays blank and
                                        // saveDownInfo does not store it.
                                        if (downInfo == null) {
                                            downInfo2.id = item.details!!.course_id
                                            downInfo2.imgUrl = item.details!!.course_masterImgUrl
                                            downInfo2.title = item.details!!.course_title
                                            downInfo2.subTitle = item.details!!.course_subhead
                                            downInfo2.tName = item.details!!.course_tName
                                            downInfo2.tPosition = item.details!!.course_tTitle
                                        }
                                        // A record without an audio URL is refused before any
                                        // network check.
                                        if (listData != null && listData!!.audioUrl.isEmpty()) {
                                            ToastUtil.showToast("章节数据音频文件异常")
                                        } else {
                                            // With wifi-only download on, type 2 asks for
                                            // confirmation, type 1 starts at once and any other
                                            // value shows a network toast. Example: setting on and
                                            // type 2 opens the dialog; confirming writes false
                                            // under the mobile prompt key, then saves and starts.
                                            if (HttpClient.getInstance(context).getBoolean(AppConfig.UserPrefs.wifiDownloadCheckKey())) {
                                                if (getNetworkType(context) == 2) {
                                                    val dialog = ConfirmDialog(context, "当前网络环境为非wifi状态，确定要继续下载吗？")
                                                    dialog.show()
                                                    dialog.setListener(object : ConfirmDialogListener {
                                                        override fun onCancel() {
                                                            dialog.dismiss()
                                                        }

                                                        override fun onConfirm() {
                                                            HttpClient.getInstance(context).putBoolean(AppConfig.UserPrefs.mobileDownloadPromptKey(), false)
                                                            saveDownInfo(downInfo2)
                                                            dialog.dismiss()
                                                        }
                                                    })
                                                } else if (getNetworkType(context) == 1) {
                                                    saveDownInfo(downInfo2)
                                                } else {
                                                    ToastUtil.showToast("请检查网络")
                                                }
                                            } else {
                                                saveDownInfo(downInfo2)
                                            }
                                        }
                                    } else if (downloadState == 1) {//下载中点击
                                        downImg.setImageResource(R.mipmap.icon_course_details_play)
                                        downloadManager?.pause(listData)
                                    } else if (downloadState == 2) {//下载点击后暂停时点击
                                        downImg.setImageResource(R.mipmap.icon_course_details_play_dow)
                                        downloadManager?.start(listData)
                                    }
                                } else {
                                    showVipDialog(context)
                                }
                            }
                        }
                    }
                })
                permissionRequester.request(permissionss)
            }
        }

        /**
         * Fills the global play parameters, builds a course summary, remembers the chapter in
         * chapterId2 and posts an event, all before the player activity starts with the chapter
         * id.
         */
        fun playAudio(context: Context, item: JM_CourseDetailsCatalogBean) {
            // For a finished download this URL is the local path set in the FINISH branch,
            // otherwise the remote one.
            AppState.PlayStatusHolder.params.url = item.audioUrl
            AppState.PlayStatusHolder.params.title = item.title
            AppState.PlayStatusHolder.params.time = item.audioTime
            AppState.PlayStatusHolder.params.course_name = item.details!!.course_title
            AppState.PlayStatusHolder.params.pic = item.details!!.course_masterImgUrl
            AppState.PlayStatusHolder.params.collection = item.is_Collection
            AppState.PlayStatusHolder.params.download = downloaded
            AppState.PlayStatusHolder.params.collectionVG = true
            AppState.PlayStatusHolder.params.downloadVG = true
            AppState.PlayStatusHolder.params.chapterWVG = true
            AppState.PlayStatusHolder.params.courseId = item.details!!.course_id.toString()

            val downInfo2 = DownInfoResult()
            downInfo2.id = item.details!!.course_id
            downInfo2.imgUrl = item.details!!.course_masterImgUrl
            downInfo2.title = item.details!!.course_title
            downInfo2.subTitle = item.details!!.course_subhead
            downInfo2.tName = item.details!!.course_tName
            downInfo2.tPosition = item.details!!.course_tTitle
            AppState.PlayStatusHolder.params.courseResult = downInfo2
            chapterId2 = item.id.toString()
            // Posted before the activity starts, so subscribers see the new play parameters
            // already in place.
            RxUtil.post(R.id.course_detail_recy_id.toString())
            context.startActivity<PlayAudioActivity>(
                    ZDActivity.chapterIdKey() to item.id.toString())
        }

        /**
         * Stores the course row only when the last lookup found none, writes the chapter record
         * with update, then starts the manager unless the record is already FINISH.
         */
        fun saveDownInfo(downInfo2: DownInfoResult?) {
            if (downInfo == null) {
                dbUtil.saveCourse(downInfo2)
            }
            dbUtil.update(listData)
            if (listData!!.state != DownState.FINISH) {
                downloadManager?.start(listData)
            }
        }

        /**
         * The callback keeps the holder's state in step with the manager: onStart and onProgress
         * set 1, onPause 2, and onStop, onEnd and onError 0.
         */
        fun createDownloadCallback(downImg: ImageView, downLayout: LinearLayout,
                                   progressLayout: RoundProgressBar): DownloadCallback<DownInfo> = object : DownloadCallback<DownInfo> {
            override fun onPause() {
                AppLogger.log("提示张三：暂停")
                downloadState = 2
            }

            override fun onStart() {
                AppLogger.log("提示张三:开始下载")
                downImg.visibility = View.VISIBLE
                progressLayout.visibility = View.VISIBLE
                downloadState = 1
            }

            override fun onStop() {
                downloadState = 0
                AppLogger.log("提示张三：停止")
            }

            override fun onWait() {
                AppLogger.log("提示张三等待：等待")
                downImg.visibility = View.VISIBLE
                progressLayout.visibility = View.VISIBLE
            }

            // Only logs; the finished look of the row is applied in onEnd.
            override fun onComplete(result: DownInfo) {
                AppLogger.log("提示张三：下载完成/文件地址->" + result.savePath)
            }

            // Shows the success icon and disables the download controls so a finished chapter
            // cannot be queued again.
            override fun onEnd() {
                AppLogger.log("提示张三：下载结束")
                downImg.visibility = View.VISIBLE
                progressLayout.visibility = View.GONE
                downImg.setImageResource(R.mipmap.icon_course_details_play_dow_success)
                downImg.isEnabled = false
                downLayout.isEnabled = false
                downloaded = true
                downloadState = 0
            }

            // Long values are cast to Int for the ring; 512000 bytes of 2048000 shows a
            // quarter-filled ring.
            override fun onProgress(progress: Long, size: Long, speed: Double, percent: Double) {
                progressLayout.max = size.toInt()
                progressLayout.progress = progress.toInt()
                AppLogger.log("提示张三:下载进度" + progress.toInt() + "==" + size + ".toInt()")
                downloadState = 1
            }

            // Restores the download icon and re-enables the controls so the user can try again,
            // and saves the record.
            override fun onError(e: Throwable?) {
                AppLogger.log("提示张三：失败$e")
                downImg.visibility = View.VISIBLE
                progressLayout.visibility = View.GONE
                downImg.setImageResource(R.mipmap.icon_course_details_play_dow)
                downImg.isEnabled = true
                downLayout.isEnabled = true
                //更新数据库
                dbUtil.save(listData)
                downloadState = 0
            }
        }

        /**
         * Copies the chapter metadata onto the record so a stored download can describe its
         * chapter without the catalog bean.
         */
        fun fillDownloadRecord(downloadRecord: DownInfo, item: JM_CourseDetailsCatalogBean) {
            downloadRecord.chapterId = item.id
            downloadRecord.sort = item.sort
            downloadRecord.isTry = item.isTry
            downloadRecord.title = item.title
            downloadRecord.studyTotal = item.studyTotal
            downloadRecord.releaseTime = item.releaseTime
            downloadRecord.audioUrl = item.audioUrl
            downloadRecord.audioTime = item.audioTime
            downloadRecord.collection = item.is_Collection
            downloadRecord.audioSize = item.audioSize
        }

        /**
         * Used by the download-all event; unlike the download tap it skips the permission, network
         * and downloadState checks and expects listData to be set by bindDownloadState.
         */
        fun checkDownloadRecord(item: JM_CourseDetailsCatalogBean) {
            downInfo = dbUtil.findByCourseId(item.details!!.course_id) //看专辑是否存在

            val downInfo2 = DownInfoResult()
            if (downInfo == null) {
                downInfo2.id = item.details!!.course_id
                downInfo2.imgUrl = item.details!!.course_masterImgUrl
                downInfo2.title = item.details!!.course_title
                downInfo2.subTitle = item.details!!.course_subhead
                downInfo2.tName = item.details!!.course_tName
                downInfo2.tPosition = item.details!!.course_tTitle
            }
            // Force-unwraps listData, so this throws once the destroy event has cleared it; an
            // empty URL only shows a toast.
            if (listData!!.audioUrl.isEmpty()) {
                ToastUtil.showToast("章节数据音频文件异常")
            } else {
                saveDownInfo(downInfo2)
            }
        }
    }
}
